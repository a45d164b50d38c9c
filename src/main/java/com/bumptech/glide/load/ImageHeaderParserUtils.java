/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type, and
 * keeps the first answer that is not the "unknown" value: -1 for orientation, ImageType.UNKNOWN
 * for type. Each public overload adapts one source (an InputStream, a ByteBuffer or a
 * file-descriptor rewinder) into a callback. The callback runs one parser and then returns the
 * source to its start, so every parser reads from the beginning. The two private runner loops own
 * the ordering and the early return, and the callback interfaces let each loop serve all three
 * source kinds.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils
{
  /**
   * A null stream gives -1 without consulting any parser. A stream without mark support is wrapped
   * in a buffering stream backed by bufferPool. Parsers then read the wrapper rather than the
   * original, because only the wrapper can be reset.
   */
  public static int getOrientation(List<ImageHeaderParser> parsers, InputStream inputStream, final ArrayPool bufferPool)
    throws IOException
  {
    if (inputStream == null) {
      return -1;
    }
    InputStream markedStream = inputStream;
    if (!inputStream.markSupported()) {
      markedStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
    }
    // Marked so that every parser can rewind to the start of the stream.
    markedStream.mark(5242880);
    final InputStream resettableStream = markedStream;
    return runOrientationParsers(parsers, new OrientationCallback()
    {
      @Override
      public int parse(ImageHeaderParser parser)
        throws IOException
      {
        try
        {
          return parser.getOrientation(resettableStream, bufferPool);
        }
        finally
        {
          // Reset sits in finally, so the stream is back at the mark even when a parser throws. By
          // the InputStream contract, reset itself can throw IOException if a parser read past the
          // mark's read limit.
          resettableStream.reset();
        }
      }
    });
  }
  
  /**
   * Opens a fresh buffered stream over the rewound descriptor for each parser instead of sharing
   * one, so no mark is needed. After every parser it closes that stream and rewinds the descriptor
   * again, leaving it at its start for the next parser and for the caller.
   */
  public static int getOrientation(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool bufferPool)
    throws IOException
  {
    return runOrientationParsers(parsers, new OrientationCallback()
    {
      @Override
      public int parse(ImageHeaderParser parser)
        throws IOException
      {
        InputStream stream = null;
        try
        {
          stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), bufferPool);
          return parser.getOrientation(stream, bufferPool);
        }
        finally
        {
          if (stream != null) {
            try
            {
              // Close failures are swallowed so they cannot replace the parser's result or the
              // exception it threw.
              stream.close();
            }
            catch (IOException ignored) {}
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }
  
  /**
   * The buffer is rewound after each parser, so the next one reads from the start.
   */
  public static int getOrientation(List<ImageHeaderParser> parsers, final ByteBuffer buffer, final ArrayPool bufferPool)
    throws IOException
  {
    if (buffer == null) {
      return -1;
    }
    return runOrientationParsers(parsers, new OrientationCallback()
    {
      @Override
      public int parse(ImageHeaderParser parser)
        throws IOException
      {
        try
        {
          return parser.getOrientation(buffer, bufferPool);
        }
        finally
        {
          ByteBufferUtil.rewind(buffer);
        }
      }
    });
  }
  
  /**
   * Stops at the first parser whose answer is not -1. For parsers [A, B, C] where A returns -1 and
   * B returns 6, the result is 6 and C never runs. An empty list, or every parser answering -1,
   * gives -1, and an exception from any parser propagates and ends the search.
   */
  private static int runOrientationParsers(List<ImageHeaderParser> parsers, OrientationCallback callback)
    throws IOException
  {
    int size = parsers.size();
    for (int i = 0; i < size; i++)
    {
      int orientation = callback.parse(parsers.get(i));
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }
  
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream inputStream, ArrayPool bufferPool)
    throws IOException
  {
    if (inputStream == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    InputStream markedStream = inputStream;
    if (!inputStream.markSupported()) {
      markedStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
    }
    // Marked so that every parser can rewind to the start of the stream.
    markedStream.mark(5242880);
    final InputStream resettableStream = markedStream;
    return runTypeParsers(parsers, new TypeCallback()
    {
      @Override
      public ImageHeaderParser.ImageType parse(ImageHeaderParser parser)
        throws IOException
      {
        try
        {
          return parser.getType(resettableStream);
        }
        finally
        {
          resettableStream.reset();
        }
      }
    });
  }
  
  /**
   * Unlike the other getType overloads this one takes no ArrayPool, because parsers are handed the
   * buffer itself.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer buffer)
    throws IOException
  {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return runTypeParsers(parsers, new TypeCallback()
    {
      @Override
      public ImageHeaderParser.ImageType parse(ImageHeaderParser parser)
        throws IOException
      {
        // The buffer is rewound after each parser, so the next one (and the caller) reads from the start.
        try
        {
          return parser.getType(buffer);
        }
        finally
        {
          ByteBufferUtil.rewind(buffer);
        }
      }
    });
  }
  
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool bufferPool)
    throws IOException
  {
    return runTypeParsers(parsers, new TypeCallback()
    {
      @Override
      public ImageHeaderParser.ImageType parse(ImageHeaderParser parser)
        throws IOException
      {
        InputStream stream = null;
        try
        {
          stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), bufferPool);
          return parser.getType(stream);
        }
        finally
        {
          if (stream != null) {
            try
            {
              stream.close();
            }
            catch (IOException ignored) {}
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }
  
  /**
   * Runs the same first-match loop as runOrientationParsers, with ImageType.UNKNOWN as the result
   * for an empty list or when no parser recognizes the data.
   */
  private static ImageHeaderParser.ImageType runTypeParsers(List<ImageHeaderParser> parsers, TypeCallback callback)
    throws IOException
  {
    int size = parsers.size();
    for (int i = 0; i < size; i++)
    {
      ImageHeaderParser.ImageType type = callback.parse(parsers.get(i));
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
  
  /**
   * Runs one parser against the caller's source and restores that source for the next parser.
   */
  private interface OrientationCallback
  {
    int parse(ImageHeaderParser parser)
      throws IOException;
  }
  
  private interface TypeCallback
  {
    ImageHeaderParser.ImageType parse(ImageHeaderParser parser)
      throws IOException;
  }
}
