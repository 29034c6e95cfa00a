package com.obtebex.cuae.db.creditunion;

/**
 * Column names every table shares. Tables that hold a single row keep it under _id 0, so storing
 * a new row replaces the old one.
 */
public interface Table {

    String _ID = "_id";
}
