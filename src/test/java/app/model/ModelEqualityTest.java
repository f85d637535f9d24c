/*
 * Checks that VideoEntry and VideoGroup equality rests on the id alone. Two entries with id 1 make
 * one HashSet element, and so do two groups with id 1 whose names, paths and lists differ, one of
 * them null. Null, a String and the other model type are never equal.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class ModelEqualityTest {

    private static VideoEntry entry(int id) {
        VideoEntry entry = new VideoEntry();
        entry.setId(id);
        return entry;
    }

    @Test
    public void entriesAndGroupsAreEqualByIdOnlyAndNeverToNullOrAnotherType() {
        assertFalse(entry(1).equals(null));
        assertFalse(entry(1).equals("1"));
        assertEquals(1, new HashSet<>(Arrays.asList(entry(1), entry(1))).size());

        VideoGroup group = new VideoGroup(1, "Movies", 0, "/Movies", null, new ArrayList<>());
        assertFalse(group.equals(null));
        assertFalse(group.equals(entry(1)));
        assertEquals(1, new HashSet<>(Arrays.asList(group, new VideoGroup(1, "Camera", 0, "/Camera", null, null))).size());
    }
}
