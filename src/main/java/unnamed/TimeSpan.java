/*
 * Encodes a duration in one long: the value is shifted left by one, with the low bit naming its
 * unit. Arithmetic, unit conversion, ordering and text all work on that raw form. Sums inside a
 * smaller range stay in nanoseconds and larger ones fall back to milliseconds. INFINITE and
 * NEG_INFINITE are the saturated ends, and NaN marks an undefined sum.
 */
package unnamed;

public final class TimeSpan implements Comparable {
    public static final TimeSpanCompanion Companion = new TimeSpanCompanion();
    public static final long INFINITE;
    public static final long NEG_INFINITE;
    public static final long NaN;
    // Low bit set: the value above it is in milliseconds; clear: in nanoseconds.
    public long rawValue;

    static {
        INFINITE = NodeUtils.fromMillis(4611686018427387903L);
        NEG_INFINITE = NodeUtils.fromMillis(-4611686018427387903L);
        NaN = 9223372036854759646L;
    }

    public static final long plusSecondsAndNanos(long secondsDuration, long nanosDuration) {
        // plusRaw passes the millisecond-form operand first and the nanosecond one second; whole
        // milliseconds of the nanos are added with saturation. Example: 2 ms plus 1_500_000 ns
        // gives j 1 and sum 3, then the nanosecond form (3_000_000 + 500_000) << 1.
        long j = nanosDuration / 1000000;
        long jAddSaturated = NodeUtils.addSaturated(secondsDuration, j);
        if (-4611686018426L <= jAddSaturated && jAddSaturated < 4611686018427L) {
            int i = DurationConstants.marker;
            return ((jAddSaturated * 1000000) + (nanosDuration - (j * 1000000))) << 1;
        }
        // Outside the nanosecond range the sub-millisecond remainder is dropped and the sum is
        // kept in milliseconds.
        return NodeUtils.fromMillis(jAddSaturated);
    }

    /**
     * Appends the whole part, then, for a non-zero fraction, a point and the fraction string with
     * its trailing zeros trimmed.
     */
    public static final void appendFractional(StringBuilder sb, int i, int i2, int i3, String str, boolean z) {
        sb.append(i);
        if (i2 != 0) {
            sb.append('.');
            String string = StringQuery.padStart(i3, String.valueOf(i2));
            int i4 = 3;
            int length = string.length() - 1;
            // Find the last non-zero digit, or -1 when all digits are zero.
            while (true) {
                if (length < 0) {
                    length = -1;
                    break;
                } else {
                    if (string.charAt(length) != '0') {
                        break;
                    } else {
                        length--;
                    }
                }
            }
            int i5 = length + 1;
            // Once three or more digits remain, or z is passed true, the kept length rounds up to
            // a multiple of three: 1 with 500_000_000 at width 9 gives "1.5s", while 123_400_000
            // keeps 4 digits, rounded to 6, giving "1.123400s".
            if (z || i5 >= 3) {
                i4 = ((i5 + 2) / 3) * 3;
                z = true;
            }
            if (z) {
                sb.append((CharSequence) string, 0, i4);
            } else {
                sb.append((CharSequence) string, 0, i5);
            }
        }
        sb.append(str);
    }

    public static final int nanosecondsComponent(long j) {
        // Infinite values have no fraction. Millisecond form yields (ms % 1000) * 1_000_000 and
        // nanosecond form ns % 1_000_000_000, so raw 3001 (1500 ms) gives 500_000_000.
        if (isInfinite(j)) {
            return 0;
        }
        int i = (int) j;
        return (int) ((1 & i) == 1 ? (((j >> 1) % 1000) * 1000000) : (j >> 1) % 1000000000);
    }

    public static final boolean isInfinite(long j) {
        return j == INFINITE || j == NEG_INFINITE;
    }

    public static final long plusRaw(long j, long j2) {
        long jSubtract;
        // Mixed units go through plusSecondsAndNanos with the millisecond operand first.
        if ((((int) j) & 1) != (((int) j2) & 1)) {
            if ((((int) j) & 1) == 1) {
                jSubtract = plusSecondsAndNanos(j >> 1, j2 >> 1);
            } else {
                jSubtract = plusSecondsAndNanos(j2 >> 1, j >> 1);
            }
        } else if ((((int) j) & 1) == 0) {
            // Two nanosecond values are summed directly; a sum outside the nanosecond range is
            // truncated to milliseconds.
            long j3 = (j >> 1) + (j2 >> 1);
            if (-4611686018426999999L <= j3 && j3 < 4611686018427000000L) {
                int i = DurationConstants.marker;
                jSubtract = j3 << 1;
            } else {
                jSubtract = NodeUtils.fromMillis(j3 / 1000000);
            }
        } else {
            long jAddSaturated = NodeUtils.addSaturated(j >> 1, j2 >> 1);
            // For a saturated millisecond sum, NaN is reported as undefined and yields 0, and an
            // exact infinite bound stays infinite. A small sum is re-encoded in nanoseconds, and
            // the rest is clamped and kept in milliseconds.
            if (jAddSaturated != NaN) {
                if (jAddSaturated == 4611686018427387903L || jAddSaturated == -4611686018427387903L) {
                    jSubtract = NodeUtils.fromMillis(jAddSaturated);
                } else if (-4611686018426L <= jAddSaturated && jAddSaturated < 4611686018427L) {
                    int i = DurationConstants.marker;
                    jSubtract = (jAddSaturated * 1000000) << 1;
                } else {
                    jSubtract = NodeUtils.fromMillis(RangeUtils.coerceIn(jAddSaturated, -4611686018427387903L, 4611686018427387903L));
                }
            } else {
                Errors.reportError("Summing infinite durations of different signs yields an undefined result.");
                jSubtract = 0;
            }
        }
        return jSubtract;
    }

    public static final long toLongIn(long j, TimeSpanUnit timeSpanUnit) {
        if (j == INFINITE) {
            return Long.MAX_VALUE;
        }
        if (j == NEG_INFINITE) {
            return Long.MIN_VALUE;
        }
        // The arithmetic shift keeps the sign while removing the unit bit.
        long j2 = j >> 1;
        TimeSpanUnit sourceUnit = (1 & ((int) j)) == 0 ? TimeSpanUnit.NANOSECONDS : TimeSpanUnit.MILLISECONDS;
        return timeSpanUnit.timeUnit.convert(j2, sourceUnit.timeUnit);
    }

    public static final long negateRaw(long j) {
        int i = DurationConstants.marker;
        // Negates only the value and re-adds the unit bit: raw 7 (3 ms) becomes -6 + 1 = -5, which
        // decodes to -3 ms.
        return ((-(j >> 1)) << 1) + (1 & ((int) j));
    }

    @Override
    public int compareTo(Object obj) {
        long j = ((TimeSpan) obj).rawValue;
        long j2 = this.rawValue;
        long j3 = j2 ^ j;
        // With the same sign but different units, the millisecond form ranks above the nanosecond
        // form, reversed for negatives; otherwise the raw longs are compared directly.
        if (j3 >= 0 && (((int) j3) & 1) != 0) {
            int i = (((int) j2) & 1) - (((int) j) & 1);
            return j2 < 0 ? -i : i;
        }
        return Comparisons.compare(j2, j);
    }

    public boolean equals(Object obj) {
        long j = this.rawValue;
        // Equality and hashing use the raw encoding, not the decoded amount.
        if ((obj instanceof TimeSpan) && j == ((TimeSpan) obj).rawValue) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return Long.hashCode(this.rawValue);
    }

    public String toString() {
        boolean z;
        boolean z2;
        boolean z3;
        boolean z4;
        boolean z5;
        int hours;
        int i;
        long j = this.rawValue;
        if (j == 0) {
            return "0s";
        }
        if (j == INFINITE) {
            return "Infinity";
        }
        if (j == NEG_INFINITE) {
            return "-Infinity";
        }
        if (j < 0) {
            z = true;
        } else {
            z = false;
        }
        StringBuilder sb = new StringBuilder();
        if (z) {
            sb.append('-');
        }
        // Components are taken from the absolute value, with the sign written once in front.
        long absolute = j < 0 ? negateRaw(j) : j;
        long longIn = toLongIn(absolute, TimeSpanUnit.DAYS);
        int seconds = 0;
        if (isInfinite(absolute)) {
            hours = 0;
        } else {
            hours = (int) (toLongIn(absolute, TimeSpanUnit.HOURS) % 24);
        }
        if (isInfinite(absolute)) {
            z2 = false;
            i = 0;
        } else {
            z2 = false;
            i = (int) (toLongIn(absolute, TimeSpanUnit.MINUTES) % 60);
        }
        if (!isInfinite(absolute)) {
            seconds = (int) (toLongIn(absolute, TimeSpanUnit.SECONDS) % 60);
        }
        int nanos = nanosecondsComponent(absolute);
        if (longIn != 0) {
            z3 = true;
        } else {
            z3 = z2;
        }
        if (hours != 0) {
            z4 = true;
        } else {
            z4 = z2;
        }
        if (i != 0) {
            z2 = true;
        }
        z5 = !(seconds == 0 && nanos == 0);
        int i2 = z3 ? 1 : 0;
        if (z3) {
            sb.append(longIn);
            sb.append('d');
        }
        // A unit is shown when it is non-zero or lies between shown units, so one day and 5
        // seconds prints "1d 0h 0m 5s".
        if (z4 || (z3 && (z2 || z5))) {
            int i3 = i2 + 1;
            if (i2 > 0) {
                sb.append(' ');
            }
            sb.append(hours);
            sb.append('h');
            i2 = i3;
        }
        if (z2 || (z5 && (z4 || z3))) {
            int i4 = i2 + 1;
            if (i2 > 0) {
                sb.append(' ');
            }
            sb.append(i);
            sb.append('m');
            i2 = i4;
        }
        if (z5) {
            int i5 = i2 + 1;
            if (i2 > 0) {
                sb.append(' ');
            }
            // With no larger unit, a sub-second value picks the largest unit with a non-zero whole
            // part, so 1_500_000 ns prints "1.5ms".
            if (seconds != 0 || z3 || z4 || z2) {
                appendFractional(sb, seconds, nanos, 9, "s", false);
            } else if (nanos >= 1000000) {
                appendFractional(sb, nanos / 1000000, nanos % 1000000, 6, "ms", false);
            } else if (nanos >= 1000) {
                appendFractional(sb, nanos / 1000, nanos % 1000, 3, "us", false);
            } else {
                sb.append(nanos);
                sb.append("ns");
            }
            i2 = i5;
        }
        // A negative value with more than one component is parenthesised after the sign, as in
        // "-(1h 30m)".
        if (z && i2 > 1) {
            sb.insert(1, '(').append(')');
        }
        return sb.toString();
    }
}
