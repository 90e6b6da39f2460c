/*
 * Makes an Android Bitmap usable with Java serialization. The bitmap field is transient, so
 * writeObject stores it as PNG bytes inside a BitmapDataObject after the default fields, and
 * readObject decodes those bytes back in the same order.
 */
package ru.lorvimex.tds.sdk.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableBitmap implements Serializable {
    public static final long serialVersionUID = 1L;

    public transient Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public class BitmapDataObject implements Serializable {
        public static final long serialVersionUID = 111696345129311948L;

        //raw data for bitmap
        public byte[] imageByteArray;
    }

    public SerializableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();

        if (bitmap != null) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // PNG is a lossless format, so the quality argument of 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);

            BitmapDataObject bitmapDataObject = new BitmapDataObject();
            bitmapDataObject.imageByteArray = byteStream.toByteArray();

            stream.writeObject(bitmapDataObject);
        } else {
            // readObject always reads an object; null marks a missing bitmap
            stream.writeObject(null);
        }
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();

        // Must follow defaultReadObject, mirroring the write order; a null object leaves bitmap
        // null.
        BitmapDataObject bitmapDataObject = (BitmapDataObject) stream.readObject();
        if (bitmapDataObject != null) {
            byte[] imageByteArray = bitmapDataObject.imageByteArray;
            // decodeByteArray returns null for bytes it cannot decode, so bitmap may still be null
            // afterwards.
            bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        }
    }
}
