package com.google.android.datatransport.cct.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Build through jsonBuilder(String) or protoBuilder(byte[]); the payload setters are package-private, so each factory
 * fills exactly one payload.
 */
@AutoValue
public abstract class LogEvent {

  @NonNull
  public static Builder jsonBuilder(@NonNull String s) {
    Builder builder = new AutoValue_LogEvent.Builder();
    builder.setSourceExtensionJsonProto3(s);
    return builder;
  }

  @NonNull
  public static Builder protoBuilder(@NonNull byte[] bs) {
    Builder builder = new AutoValue_LogEvent.Builder();
    builder.setSourceExtension(bs);
    return builder;
  }

  /**
   * Only the event code, the network connection info and the two source extensions may be null;
   * the three long values cannot.
   */
  @Nullable
  public abstract Integer getEventCode();

  public abstract long getEventTimeMs();

  public abstract long getEventUptimeMs();

  @Nullable
  public abstract NetworkConnectionInfo getNetworkConnectionInfo();

  @Nullable
  public abstract byte[] getSourceExtension();

  @Nullable
  public abstract String getSourceExtensionJsonProto3();

  public abstract long getTimezoneOffsetSeconds();

  @AutoValue.Builder
  public abstract static class Builder {

    @NonNull
    public abstract Builder setEventTimeMs(long eventTimeMs);

    @NonNull
    public abstract Builder setNetworkConnectionInfo(@Nullable NetworkConnectionInfo networkConnectionInfo);

    @NonNull
    public abstract Builder setEventCode(@Nullable Integer eventCode);

    @NonNull
    abstract Builder setSourceExtensionJsonProto3(@Nullable String sourceExtensionJsonProto3);

    @NonNull
    abstract Builder setSourceExtension(@Nullable byte[] sourceExtension);

    @NonNull
    public abstract LogEvent build();

    @NonNull
    public abstract Builder setEventUptimeMs(long eventUptimeMs);

    @NonNull
    public abstract Builder setTimezoneOffsetSeconds(long timezoneOffsetSeconds);
  }
}
