/*
 * Builds a multipart/form-data body from parts in the order they were added, framing each with a
 * boundary line and headers and closing with a final boundary. writeBody streams to the caller's
 * stream, which it flushes but does not close; toBody builds the same bytes in memory. The
 * boundary is read again for every header, so it must be set before writing starts.
 */
package com.obtebex.cuae.util.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiPartBody {

    private static final String CR_LF = "\r\n";
    private static final String TWO_DASHES = "--";
    private static final String HEADER_DISPOSITION = "Content-Disposition";

    /**
     * The multipart format requires that this boundary never appear inside any part's body, and
     * the request's Content-Type header must name the same value.
     */
    private String boundary = "===================";
    private List<Part> parts;

    public MultiPartBody() {
        setParts(new ArrayList<>());
    }

    public MultiPartBody(String boundary) {
        this();
        setBoundary(boundary);
    }

    public void addPart(Part part) {
        getParts().add(part);
    }

    public void writeBody(OutputStream outputStream) throws IOException {
        // With no parts nothing is written, not even the closing boundary, so the body is empty.
        if (!getParts().isEmpty()) {
            for (Part part : getParts()) {
                outputStream.write(getHeader(part));
                outputStream.write(part.getBody());
                // The CRLF after the data ends the part before the next boundary line.
                outputStream.write(CR_LF.getBytes());
                outputStream.flush();
            }
            outputStream.write(getFooter());
        }
        outputStream.flush();
    }

    @Deprecated
    public byte[] toBody() throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (!getParts().isEmpty()) {
            for (Part part : getParts()) {
                body.write(getHeader(part));
                body.write(part.getBody());
                body.write(CR_LF.getBytes());
            }
            body.write(getFooter());
        }
        byte[] result = body.toByteArray();
        body.close();
        return result;
    }

    private byte[] getHeader(Part part) {
        StringBuffer sb = new StringBuffer();
        String header = HEADER_DISPOSITION + ": form-data; name=\"" + part.getFieldName() + "\"";
        // A null or empty file name drops the filename attribute, so the part reads as a plain
        // form field.
        if (part.getFileName() != null && !part.getFileName().isEmpty()) {
            header += "; filename=\"" + part.getFileName() + "\"";
        }
        String contentType = "Content-Type: " + part.getContentType();

        // For boundary "b", field "photo" and file "photo.png" this yields "--b", the disposition
        // line with the filename, "Content-Type: image/png", then a blank line separating headers
        // from data.
        sb.append(TWO_DASHES).append(getBoundary()).append(CR_LF)
                .append(header).append(CR_LF)
                .append(contentType).append(CR_LF)
                .append(CR_LF);

        return sb.toString().getBytes();
    }

    private byte[] getFooter() {
        StringBuffer sb = new StringBuffer();
        // The two dashes after the boundary mark it as the last one.
        sb.append(TWO_DASHES).append(getBoundary()).append(TWO_DASHES).append(CR_LF);

        return sb.toString().getBytes();
    }

    public String getBoundary() {
        return boundary;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    private List<Part> getParts() {
        return parts;
    }

    private void setParts(List<Part> parts) {
        this.parts = parts;
    }

}
