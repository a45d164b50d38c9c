/*
 * Runs Glide's own header parser and the ExifInterface-based one, in both orders, over hand-built
 * JPEG and PNG bytes. It checks what ImageHeaderParserUtils returns for type and orientation, from
 * streams and from ByteBuffers. The JPEG carries two conflicting Orientation tags, so the parser
 * order visibly decides the orientation result.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParserUtilsTest {

    // IFD0 holds two Orientation tags: Glide's own parser reads the first (6), ExifInterface keeps the last (3).
    private static final byte[] JPEG = bytes(0xFF, 0xD8, 0xFF, 0xE1, 0, 46, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 42, 0, 0, 0, 8, 0, 2,
            0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0,
            0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 3, 0, 0,
            0, 0, 0, 0, 0xFF, 0xD9);

    /**
     * Narrows each int to a byte so that values above 127, such as 0xFF, can be written directly;
     * 0xFF is stored as -1.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /**
     * A PNG signature followed by a 13-byte IHDR for a 1x1 image at bit depth 8. The colour type
     * byte decides the result: 6 (truecolour with alpha) gives PNG_A and 2 (truecolour) gives PNG.
     */
    private static byte[] png(int colourType) {
        return bytes(0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
                0, 0, 0, 1, 0, 0, 0, 1, 8, colourType, 0, 0, 0, 0, 0, 0, 0);
    }

    @Test
    public void firstDefiniteAnswerWinsFromStreamsAndBuffers() throws Exception {
        // The pool supplies the byte arrays that the stream-based calls borrow.
        ArrayPool pool = new LruArrayPool();
        ImageHeaderParser glide = new DefaultImageHeaderParser();
        ImageHeaderParser exif = new ExifInterfaceImageHeaderParser();
        List<ImageHeaderParser> glideFirst = Arrays.asList(glide, exif);
        List<ImageHeaderParser> exifFirst = Arrays.asList(exif, glide);

        // Even with the ExifInterface parser first, the type comes out as JPEG, which fits the
        // list being walked until some parser gives a definite type.
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParserUtils.getType(exifFirst, new ByteArrayInputStream(JPEG), pool));
        assertEquals(ImageHeaderParser.ImageType.PNG_A, ImageHeaderParserUtils.getType(exifFirst, new ByteArrayInputStream(png(6)), pool));
        ByteBuffer buffer = ByteBuffer.wrap(png(2));
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParserUtils.getType(exifFirst, buffer));
        // The ByteBuffer overload must leave the buffer's position at 0, so the same buffer can
        // still be decoded afterwards.
        assertEquals(0, buffer.position());

        // Both parsers read an orientation from this JPEG, so whichever comes first answers: 6
        // from Glide's parser and 3 from the ExifInterface one. The next lines repeat this with a
        // ByteBuffer.
        assertEquals(6, ImageHeaderParserUtils.getOrientation(glideFirst, new ByteArrayInputStream(JPEG), pool));
        assertEquals(3, ImageHeaderParserUtils.getOrientation(exifFirst, new ByteArrayInputStream(JPEG), pool));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(glideFirst, ByteBuffer.wrap(JPEG), pool));
        assertEquals(3, ImageHeaderParserUtils.getOrientation(exifFirst, ByteBuffer.wrap(JPEG), pool));
    }
}
