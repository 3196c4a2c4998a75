package unnamed;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;

/** Holder for one list of strings (serial name StringListValue); equal by contents. */
public final class StringListValue implements Box {
    /** The serializer of value, a list of strings, built on first use. */
    public static final Lazy[] serializers = {LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> new ArrayListSerializer<>(StringSerializer.INSTANCE))};
    public List<String> value;

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof StringListValue && Objects.equals(((StringListValue) other).value, this.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.value);
    }

    @Override
    public String toString() {
        return "StringListValue(value=" + this.value + ")";
    }
}
