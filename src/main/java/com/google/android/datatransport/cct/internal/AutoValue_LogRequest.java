/*
 * Immutable LogRequest with seven fields, created only through the nested Builder. Its build()
 * requires the two request times and passes every other value through, null included. equals
 * accepts any LogRequest and compares the other side's getters field by field, with null equal
 * only to null. hashCode mixes the same fields, so equal requests hash alike.
 */
package com.google.android.datatransport.cct.internal;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The value class of LogRequest, written as AutoValue generates it.
 */
final class AutoValue_LogRequest extends LogRequest {

  @Nullable
  private final ClientInfo clientInfo;

  /**
   * equals and hashCode use List.equals and List.hashCode, so element order matters and each
   * LogEvent is compared with its own equals.
   */
  @Nullable
  private final List<LogEvent> logEvents;

  @Nullable
  private final Integer logSource;

  @Nullable
  private final String logSourceName;

  @Nullable
  private final QosTier qosTier;

  private final long requestTimeMs;

  private final long requestUptimeMs;

  /**
   * Private; only build reaches it, after both request times are known to be set.
   */
  private AutoValue_LogRequest(
      @Nullable ClientInfo clientInfo,
      @Nullable List<LogEvent> logEvents,
      @Nullable Integer logSource,
      @Nullable String logSourceName,
      @Nullable QosTier qosTier,
      long requestTimeMs,
      long requestUptimeMs) {
    this.clientInfo = clientInfo;
    this.logEvents = logEvents;
    this.logSource = logSource;
    this.logSourceName = logSourceName;
    this.qosTier = qosTier;
    this.requestTimeMs = requestTimeMs;
    this.requestUptimeMs = requestUptimeMs;
  }

  @Nullable
  @Override
  public ClientInfo getClientInfo() {
    return clientInfo;
  }

  @Nullable
  @Override
  public List<LogEvent> getLogEvents() {
    return logEvents;
  }

  @Nullable
  @Override
  public Integer getLogSource() {
    return logSource;
  }

  @Nullable
  @Override
  public String getLogSourceName() {
    return logSourceName;
  }

  @Nullable
  @Override
  public QosTier getQosTier() {
    return qosTier;
  }

  @Override
  public long getRequestTimeMs() {
    return requestTimeMs;
  }

  @Override
  public long getRequestUptimeMs() {
    return requestUptimeMs;
  }

  @Override
  public String toString() {
    // Relies on each field's own toString, so logEvents prints every event in the list.
    return "LogRequest{"
        + "requestTimeMs=" + requestTimeMs + ", "
        + "requestUptimeMs=" + requestUptimeMs + ", "
        + "clientInfo=" + clientInfo + ", "
        + "logSource=" + logSource + ", "
        + "logSourceName=" + logSourceName + ", "
        + "logEvents=" + logEvents + ", "
        + "qosTier=" + qosTier
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LogRequest) {
      LogRequest that = (LogRequest) o;
      // Compares the two times first, then each nullable field null-safely through the other
      // object's getters, so a different LogRequest subclass holding the same values counts as
      // equal.
      return this.requestTimeMs == that.getRequestTimeMs()
          && this.requestUptimeMs == that.getRequestUptimeMs()
          && (this.clientInfo == null ? that.getClientInfo() == null : this.clientInfo.equals(that.getClientInfo()))
          && (this.logSource == null ? that.getLogSource() == null : this.logSource.equals(that.getLogSource()))
          && (this.logSourceName == null ? that.getLogSourceName() == null : this.logSourceName.equals(that.getLogSourceName()))
          && (this.logEvents == null ? that.getLogEvents() == null : this.logEvents.equals(that.getLogEvents()))
          && (this.qosTier == null ? that.getQosTier() == null : this.qosTier.equals(that.getQosTier()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as LogEvent: each long time is folded to an int (0x100000002 gives 3), a null
    // field adds 0, and every step is preceded by a multiply by 1000003.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (int) ((requestTimeMs >>> 32) ^ requestTimeMs);
    h$ *= 1000003;
    h$ ^= (int) ((requestUptimeMs >>> 32) ^ requestUptimeMs);
    h$ *= 1000003;
    h$ ^= (clientInfo == null) ? 0 : clientInfo.hashCode();
    h$ *= 1000003;
    h$ ^= (logSource == null) ? 0 : logSource.hashCode();
    h$ *= 1000003;
    h$ ^= (logSourceName == null) ? 0 : logSourceName.hashCode();
    h$ *= 1000003;
    h$ ^= (logEvents == null) ? 0 : logEvents.hashCode();
    h$ *= 1000003;
    h$ ^= (qosTier == null) ? 0 : qosTier.hashCode();
    return h$;
  }

  /**
   * Fields stay null until set; build checks only requestTimeMs and requestUptimeMs, so the rest
   * may stay null.
   */
  static final class Builder extends LogRequest.Builder {
    private ClientInfo clientInfo;
    private List<LogEvent> logEvents;
    private Integer logSource;
    private String logSourceName;
    private QosTier qosTier;
    private Long requestTimeMs;
    private Long requestUptimeMs;

    Builder() {
    }

    @Override
    public LogRequest.Builder setRequestTimeMs(long requestTimeMs) {
      this.requestTimeMs = requestTimeMs;
      return this;
    }

    @Override
    public LogRequest.Builder setClientInfo(@Nullable ClientInfo clientInfo) {
      this.clientInfo = clientInfo;
      return this;
    }

    @Override
    public LogRequest.Builder setQosTier(@Nullable QosTier qosTier) {
      this.qosTier = qosTier;
      return this;
    }

    /**
     * Package-private; the public setSource(int) overload in LogRequest.Builder calls it.
     */
    @Override
    LogRequest.Builder setLogSource(@Nullable Integer logSource) {
      this.logSource = logSource;
      return this;
    }

    @Override
    LogRequest.Builder setLogSourceName(@Nullable String logSourceName) {
      this.logSourceName = logSourceName;
      return this;
    }

    @Override
    public LogRequest.Builder setLogEvents(@Nullable List<LogEvent> logEvents) {
      this.logEvents = logEvents;
      return this;
    }

    @Override
    public LogRequest.Builder setRequestUptimeMs(long requestUptimeMs) {
      this.requestUptimeMs = requestUptimeMs;
      return this;
    }

    @Override
    public LogRequest build() {
      String missing = "";
      if (this.requestTimeMs == null) {
        missing += " requestTimeMs";
      }
      if (this.requestUptimeMs == null) {
        missing += " requestUptimeMs";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_LogRequest(
          this.clientInfo,
          this.logEvents,
          this.logSource,
          this.logSourceName,
          this.qosTier,
          this.requestTimeMs,
          this.requestUptimeMs);
    }
  }
}
