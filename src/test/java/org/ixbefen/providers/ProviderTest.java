/*
 * Writes a new Provider through Java serialization to a byte array, reads it back, and checks by
 * reflection that the copy's private enabled field is still true.
 */
package org.ixbefen.providers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class ProviderTest {
    @Test
    void aProviderSurvivesSerializationEnabled() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new Provider());
        }
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // getDeclaredField reaches the private field, and setAccessible lets getBoolean read it.
        Field enabled = Provider.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        assertTrue(enabled.getBoolean(copy));
    }
}
