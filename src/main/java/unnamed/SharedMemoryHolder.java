/*
 * Plain holder pairing a SharedMemory region with a ByteBuffer; both start null.
 */
package unnamed;

import android.os.SharedMemory;

import java.nio.ByteBuffer;

public final class SharedMemoryHolder {
    public SharedMemory sharedMemory;
    public ByteBuffer buffer;
}
