/*
 * Immutable LogEvent whose seven fields are set once by the private constructor, which is reached
 * only through the nested Builder. The Builder keeps each value in a nullable slot; build() fails
 * unless all three long times were set, then hands every slot to the constructor. equals accepts
 * any LogEvent and reads the other side through its getters. hashCode folds the same seven fields
 * and, like equals, treats the byte array by content, so the two stay consistent.
 */
package com.google.android.datatransport.cct.internal;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * The value class of LogEvent, written as AutoValue generates it.
 */
final class AutoValue_LogEvent extends LogEvent {

  /**
   * Nullable; equals treats two nulls as equal, and hashCode adds 0 for null.
   */
  @Nullable
  private final Integer eventCode;

  private final long eventTimeMs;

  private final long eventUptimeMs;

  @Nullable
  private final NetworkConnectionInfo networkConnectionInfo;

  /**
   * equals and hashCode use Arrays.equals and Arrays.hashCode, so two events holding equal bytes
   * in different arrays compare equal and hash alike.
   */
  @Nullable
  private final byte[] sourceExtension;

  @Nullable
  private final String sourceExtensionJsonProto3;

  private final long timezoneOffsetSeconds;

  /**
   * Private: only Builder.build calls it, after checking the required values, so every instance
   * carries all three long times.
   */
  private AutoValue_LogEvent(
      @Nullable Integer eventCode,
      long eventTimeMs,
      long eventUptimeMs,
      @Nullable NetworkConnectionInfo networkConnectionInfo,
      @Nullable byte[] sourceExtension,
      @Nullable String sourceExtensionJsonProto3,
      long timezoneOffsetSeconds) {
    this.eventCode = eventCode;
    this.eventTimeMs = eventTimeMs;
    this.eventUptimeMs = eventUptimeMs;
    this.networkConnectionInfo = networkConnectionInfo;
    this.sourceExtension = sourceExtension;
    this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
    this.timezoneOffsetSeconds = timezoneOffsetSeconds;
  }

  @Nullable
  @Override
  public Integer getEventCode() {
    return eventCode;
  }

  @Override
  public long getEventTimeMs() {
    return eventTimeMs;
  }

  @Override
  public long getEventUptimeMs() {
    return eventUptimeMs;
  }

  @Nullable
  @Override
  public NetworkConnectionInfo getNetworkConnectionInfo() {
    return networkConnectionInfo;
  }

  @Nullable
  @Override
  public byte[] getSourceExtension() {
    return sourceExtension;
  }

  @Nullable
  @Override
  public String getSourceExtensionJsonProto3() {
    return sourceExtensionJsonProto3;
  }

  @Override
  public long getTimezoneOffsetSeconds() {
    return timezoneOffsetSeconds;
  }

  /**
   * Prints the fields in its own order, and prints the bytes through Arrays.toString, e.g.
   * sourceExtension=[1, 2], rather than an array identity.
   */
  @Override
  public String toString() {
    return "LogEvent{"
        + "eventTimeMs=" + eventTimeMs + ", "
        + "eventCode=" + eventCode + ", "
        + "eventUptimeMs=" + eventUptimeMs + ", "
        + "sourceExtension=" + Arrays.toString(sourceExtension) + ", "
        + "sourceExtensionJsonProto3=" + sourceExtensionJsonProto3 + ", "
        + "timezoneOffsetSeconds=" + timezoneOffsetSeconds + ", "
        + "networkConnectionInfo=" + networkConnectionInfo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any LogEvent qualifies, not only this class. For the byte array it reads the field directly
    // when the other object is also this class, and otherwise calls getSourceExtension.
    if (o instanceof LogEvent) {
      LogEvent that = (LogEvent) o;
      return (this.eventCode == null ? that.getEventCode() == null : this.eventCode.equals(that.getEventCode()))
          && this.eventTimeMs == that.getEventTimeMs()
          && this.eventUptimeMs == that.getEventUptimeMs()
          && (this.networkConnectionInfo == null ? that.getNetworkConnectionInfo() == null : this.networkConnectionInfo.equals(that.getNetworkConnectionInfo()))
          && Arrays.equals(this.sourceExtension, (that instanceof AutoValue_LogEvent) ? ((AutoValue_LogEvent) that).sourceExtension : that.getSourceExtension())
          && (this.sourceExtensionJsonProto3 == null ? that.getSourceExtensionJsonProto3() == null : this.sourceExtensionJsonProto3.equals(that.getSourceExtensionJsonProto3()))
          && this.timezoneOffsetSeconds == that.getTimezoneOffsetSeconds();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 then XORs in
    // that field's hash. Each long is folded to an int by XORing its high and low halves:
    // 0x100000002 gives 1 ^ 2 = 3.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (eventCode == null) ? 0 : eventCode.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((eventTimeMs >>> 32) ^ eventTimeMs);
    h$ *= 1000003;
    h$ ^= (int) ((eventUptimeMs >>> 32) ^ eventUptimeMs);
    h$ *= 1000003;
    h$ ^= (networkConnectionInfo == null) ? 0 : networkConnectionInfo.hashCode();
    h$ *= 1000003;
    h$ ^= Arrays.hashCode(sourceExtension);
    h$ *= 1000003;
    h$ ^= (sourceExtensionJsonProto3 == null) ? 0 : sourceExtensionJsonProto3.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((timezoneOffsetSeconds >>> 32) ^ timezoneOffsetSeconds);
    return h$;
  }

  /**
   * Required longs are held as Long so that null means never set, which lets build tell an
   * explicit 0 apart from a missing value.
   */
  static final class Builder extends LogEvent.Builder {
    private Integer eventCode;
    private Long eventTimeMs;
    private Long eventUptimeMs;
    private NetworkConnectionInfo networkConnectionInfo;
    private byte[] sourceExtension;
    private String sourceExtensionJsonProto3;
    private Long timezoneOffsetSeconds;

    /**
     * Package-private, so outside code gets a builder only through LogEvent's factories.
     */
    Builder() {
    }

    @Override
    public LogEvent.Builder setEventTimeMs(long eventTimeMs) {
      this.eventTimeMs = eventTimeMs;
      return this;
    }

    @Override
    public LogEvent.Builder setNetworkConnectionInfo(@Nullable NetworkConnectionInfo networkConnectionInfo) {
      this.networkConnectionInfo = networkConnectionInfo;
      return this;
    }

    @Override
    public LogEvent.Builder setEventCode(@Nullable Integer eventCode) {
      this.eventCode = eventCode;
      return this;
    }

    /**
     * Package-private, like setSourceExtension below, because it overrides the package-private
     * abstract setters of LogEvent.Builder.
     */
    @Override
    LogEvent.Builder setSourceExtensionJsonProto3(@Nullable String sourceExtensionJsonProto3) {
      this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
      return this;
    }

    @Override
    LogEvent.Builder setSourceExtension(@Nullable byte[] sourceExtension) {
      this.sourceExtension = sourceExtension;
      return this;
    }

    @Override
    public LogEvent.Builder setEventUptimeMs(long eventUptimeMs) {
      this.eventUptimeMs = eventUptimeMs;
      return this;
    }

    @Override
    public LogEvent.Builder setTimezoneOffsetSeconds(long timezoneOffsetSeconds) {
      this.timezoneOffsetSeconds = timezoneOffsetSeconds;
      return this;
    }

    /**
     * Collects every missing name before throwing; with only eventTimeMs set the message is
     * "Missing required properties: eventUptimeMs timezoneOffsetSeconds". After the check the Long
     * fields unbox without null. build leaves the builder unchanged, so it can be called again.
     */
    @Override
    public LogEvent build() {
      String missing = "";
      if (this.eventTimeMs == null) {
        missing += " eventTimeMs";
      }
      if (this.eventUptimeMs == null) {
        missing += " eventUptimeMs";
      }
      if (this.timezoneOffsetSeconds == null) {
        missing += " timezoneOffsetSeconds";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_LogEvent(
          this.eventCode,
          this.eventTimeMs,
          this.eventUptimeMs,
          this.networkConnectionInfo,
          this.sourceExtension,
          this.sourceExtensionJsonProto3,
          this.timezoneOffsetSeconds);
    }
  }
}
