/*
 * A Function0 whose invoke result depends on kind: kind 20 returns
 * BridgeSender.createMainHandler(). Any other kind is accepted by the constructor but throws
 * IllegalArgumentException when invoked.
 */
package unnamed;

import com.vallatia.lyricon.bridge.BridgeSender;

import kotlin.jvm.functions.Function0;

/** One Function0 type for several lambda bodies; kind picks the body. */
public final class ArityLambda implements Function0<Object> {
    public final int kind;

    public ArityLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 20:
                return BridgeSender.createMainHandler();
            default:
                throw new IllegalArgumentException("ArityLambda kind " + this.kind);
        }
    }
}
