package com.google.android.datatransport.cct.b;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * The value class of l_2 (LogEvent), written as AutoValue generates it.
 */
final class f_2 extends l_2 {

  @Nullable
  private final Integer eventCode;

  private final long eventTimeMs;

  private final long eventUptimeMs;

  @Nullable
  private final o_2 networkConnectionInfo;

  @Nullable
  private final byte[] sourceExtension;

  @Nullable
  private final String sourceExtensionJsonProto3;

  private final long timezoneOffsetSeconds;

  private f_2(
      @Nullable Integer eventCode,
      long eventTimeMs,
      long eventUptimeMs,
      @Nullable o_2 networkConnectionInfo,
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
  public Integer c() {
    return eventCode;
  }

  @Override
  public long d() {
    return eventTimeMs;
  }

  @Override
  public long e() {
    return eventUptimeMs;
  }

  @Nullable
  @Override
  public o_2 f() {
    return networkConnectionInfo;
  }

  @Nullable
  @Override
  public byte[] g() {
    return sourceExtension;
  }

  @Nullable
  @Override
  public String h() {
    return sourceExtensionJsonProto3;
  }

  @Override
  public long i() {
    return timezoneOffsetSeconds;
  }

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
    if (o instanceof l_2) {
      l_2 that = (l_2) o;
      return (this.eventCode == null ? that.c() == null : this.eventCode.equals(that.c()))
          && this.eventTimeMs == that.d()
          && this.eventUptimeMs == that.e()
          && (this.networkConnectionInfo == null ? that.f() == null : this.networkConnectionInfo.equals(that.f()))
          && Arrays.equals(this.sourceExtension, (that instanceof f_2) ? ((f_2) that).sourceExtension : that.g())
          && (this.sourceExtensionJsonProto3 == null ? that.h() == null : this.sourceExtensionJsonProto3.equals(that.h()))
          && this.timezoneOffsetSeconds == that.i();
    }
    return false;
  }

  @Override
  public int hashCode() {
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

  static final class b_2 extends l_2.a {
    private Integer eventCode;
    private Long eventTimeMs;
    private Long eventUptimeMs;
    private o_2 networkConnectionInfo;
    private byte[] sourceExtension;
    private String sourceExtensionJsonProto3;
    private Long timezoneOffsetSeconds;

    b_2() {
    }

    @Override
    public l_2.a a(long eventTimeMs) {
      this.eventTimeMs = eventTimeMs;
      return this;
    }

    @Override
    public l_2.a b(@Nullable o_2 networkConnectionInfo) {
      this.networkConnectionInfo = networkConnectionInfo;
      return this;
    }

    @Override
    public l_2.a c(@Nullable Integer eventCode) {
      this.eventCode = eventCode;
      return this;
    }

    @Override
    l_2.a d(@Nullable String sourceExtensionJsonProto3) {
      this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
      return this;
    }

    @Override
    l_2.a e(@Nullable byte[] sourceExtension) {
      this.sourceExtension = sourceExtension;
      return this;
    }

    @Override
    public l_2.a g(long eventUptimeMs) {
      this.eventUptimeMs = eventUptimeMs;
      return this;
    }

    @Override
    public l_2.a h(long timezoneOffsetSeconds) {
      this.timezoneOffsetSeconds = timezoneOffsetSeconds;
      return this;
    }

    @Override
    public l_2 f() {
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
      return new f_2(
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
