/*
 * Serializable holder for a raw byte array kept in a public field.
 */
package app.database;

import java.io.Serializable;

public class ImageData implements Serializable {
    public byte[] data;
}
