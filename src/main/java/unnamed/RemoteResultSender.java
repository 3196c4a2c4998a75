/*
 * Sends results over a RemoteCallback as bytes. Payloads and songs are JSON-encoded with
 * JsonFormats.DEFAULT and the serializer looked up for their class, then handed to onPayload or
 * onResult. Null input is still reported, as a null payload or an empty result array.
 */
package unnamed;

import android.os.RemoteException;
import android.os.SharedMemory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JvmStreamsKt;

public final class RemoteResultSender {
    /**
     * Volatile, and each method reads it once into a local, so the null check and the call use the
     * same callback even if another thread replaces it; when it is null the message is dropped.
     */
    public volatile RemoteCallback callback;
    public SharedMemory sharedMemory;
    public ByteBuffer buffer;

    public final void sendPayload(PayloadData payload) throws RemoteException {
        if (payload == null) {
            RemoteCallback currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onPayload(null);
                return;
            }
            return;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Json json = JsonFormats.DEFAULT;
        JvmStreamsKt.encodeToStream(json, SerializersKt.serializer(json.getSerializersModule(), ClassReflection.typeOf(PayloadData.class)), payload, outputStream);
        // The callback is read only after encoding, so encoding runs, and any serialization
        // exception propagates, even when no callback is set.
        RemoteCallback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.onPayload(outputStream.toByteArray());
        }
    }

    public final void sendResult(SongDto songDto) throws RemoteException {
        byte[] bytes;
        if (songDto != null) {
            Json json = JsonFormats.DEFAULT;
            String strEncodeToString = json.encodeToString(
                    SerializersKt.serializer(json.getSerializersModule(), ClassReflection.typeOf(SongDto.class)),
                    songDto
            );
            bytes = strEncodeToString.getBytes(TextEncoding.CHARSET);
        } else {
            // Unlike sendPayload, null input here becomes an empty array, not null.
            bytes = new byte[0];
        }
        RemoteCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(bytes);
        }
    }
}
