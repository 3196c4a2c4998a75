/*
 * Runs a block over a read-only stream opened on a ParcelFileDescriptor, then closes the stream,
 * which also closes the descriptor.
 */
package com.vallatia.lyricon.hyper.root.plugin;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;

public final class PluginArchiveLoaderKt {
   private static final <T> T useReadOnly(ParcelFileDescriptor descriptor, Function1<? super InputStream, ? extends T> block) throws IOException {
      InputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);

      Object result;
      try {
         // On success the stream is closed after the block returns. On failure closeFinally closes
         // it and attaches any close error to the thrown one.
         result = block.invoke(stream);
      } catch (Throwable t) {
         try {
            throw t;
         } finally {
            // Closes the stream, keeping the original failure as the primary one.
            CloseableKt.closeFinally(stream, t);
         }
      }

      stream.close();
      return (T)result;
   }
}
