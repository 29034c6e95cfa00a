/*
 * Inserts two branches through the location processor, marks one as a favourite in shared
 * preferences, and reads the branches back twice. Without a filter the favourite comes first and
 * nested contacts survive the round trip through the database. With a filter only the favourite is
 * returned.
 */
package com.obtebex.cuae.processor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.annimon.stream.Stream;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.ui.plugin.locations.LocationsFilter;
import com.obtebex.cuae.util.SerializationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationProcessorTest {

    @Test
    public void branchesComeFromTheDatabaseWithContactsAndOnlyTheFavouritesFilterApplies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationProcessor processor = ComponentHolder.getInstance().getApplicationComponent().locationProcessor();
        // Template filled by String.format with the id, name and phone in that order; everything
        // else is the same for both branches.
        String branch = "{id:'%s',name:'%s',type:'branch',address:'1 Main St',city:'Springfield',state:'IL',zip:'62701',"
                + "latitude:39.8,longitude:-89.6,surcharge_free:false,contacts:[{name:'Lobby',phone:'%s'}]}";
        // The two formatted objects are joined into one JSON array, with LocationEntity::new
        // passed as the factory for each element, and the list is inserted as branches.
        processor.insertLocation(SerializationUtil.deserializeListFromJsonString("[" + String.format(branch, "B1", "Main Street", "555-0101")
                + "," + String.format(branch, "B2", "Lakeside", "555-0201") + "]", LocationEntity::new), LocationType.BRANCH);
        // The locations screen keeps favourites in this preference.
        app.getSharedPreferences("cuae_prefs", Context.MODE_PRIVATE).edit()
                .putStringSet("favorite_locations", Collections.singleton("B2")).commit();

        // The favourite B2 is listed before B1, though B1 was inserted first.
        List<LocationEntity> all = processor.getLocations(LocationType.BRANCH, app);
        assertEquals(Arrays.asList("B2", "B1"), Stream.of(all).map(LocationEntity::getUniqueIdentifier).toList());
        // Index 1 is B1 after that reordering, so its first contact carries B1's phone.
        assertEquals("555-0101", all.get(1).getContacts().get(0).getPhone());

        // This overload takes a filter and a null last argument; with this filter only the
        // favourite remains.
        List<LocationEntity> favourites = processor.getLocations(LocationType.BRANCH, app, new LocationsFilter(1, true, true, ""), null);
        assertEquals(Collections.singletonList("B2"), Stream.of(favourites).map(LocationEntity::getUniqueIdentifier).toList());
    }
}
