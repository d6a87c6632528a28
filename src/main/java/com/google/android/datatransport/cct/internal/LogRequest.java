/*
 * Abstract value type for one request carrying log events. builder() returns an
 * AutoValue_LogRequest.Builder, whose build() needs both request times, and AutoValue_LogRequest
 * supplies the storage, equals and hashCode.
 */
package com.google.android.datatransport.cct.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class LogRequest {

  /**
   * Each call returns a fresh builder with every field unset.
   */
  @NonNull
  public static Builder builder() {
    return new AutoValue_LogRequest.Builder();
  }

  @Nullable
  public abstract ClientInfo getClientInfo();

  /**
   * May be null as well as empty; check before iterating.
   */
  @Nullable
  public abstract List<LogEvent> getLogEvents();

  @Nullable
  public abstract Integer getLogSource();

  @Nullable
  public abstract String getLogSourceName();

  @Nullable
  public abstract QosTier getQosTier();

  public abstract long getRequestTimeMs();

  public abstract long getRequestUptimeMs();

  @AutoValue.Builder
  public abstract static class Builder {

    /**
     * These public int and String setters pass values to the package-private nullable setters, so
     * outside callers cannot set those values to null.
     */
    @NonNull
    public Builder setSource(int i) {
      // The int is boxed into the Integer log source; the String overload fills logSourceName, a
      // separate field, so calling both sets both.
      setLogSource(i);
      return this;
    }

    @NonNull
    public Builder setSource(@NonNull String s) {
      setLogSourceName(s);
      return this;
    }

    @NonNull
    public abstract Builder setRequestTimeMs(long requestTimeMs);

    @NonNull
    public abstract Builder setClientInfo(@Nullable ClientInfo clientInfo);

    @NonNull
    public abstract Builder setQosTier(@Nullable QosTier qosTier);

    /**
     * Abstract and package-private, so only this package reaches it directly;
     * AutoValue_LogRequest.Builder implements it.
     */
    @NonNull
    abstract Builder setLogSource(@Nullable Integer logSource);

    @NonNull
    abstract Builder setLogSourceName(@Nullable String logSourceName);

    @NonNull
    public abstract Builder setLogEvents(@Nullable List<LogEvent> logEvents);

    @NonNull
    public abstract LogRequest build();

    @NonNull
    public abstract Builder setRequestUptimeMs(long requestUptimeMs);
  }
}
