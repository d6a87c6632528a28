package com.google.android.datatransport.cct.b;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The value class of m_2 (LogRequest), written as AutoValue generates it.
 */
final class g_2 extends m_2 {

  @Nullable
  private final k_2 clientInfo;

  @Nullable
  private final List<l_2> logEvents;

  @Nullable
  private final Integer logSource;

  @Nullable
  private final String logSourceName;

  @Nullable
  private final p_2 qosTier;

  private final long requestTimeMs;

  private final long requestUptimeMs;

  private g_2(
      @Nullable k_2 clientInfo,
      @Nullable List<l_2> logEvents,
      @Nullable Integer logSource,
      @Nullable String logSourceName,
      @Nullable p_2 qosTier,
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
  public k_2 b() {
    return clientInfo;
  }

  @Nullable
  @Override
  public List<l_2> c() {
    return logEvents;
  }

  @Nullable
  @Override
  public Integer d() {
    return logSource;
  }

  @Nullable
  @Override
  public String e() {
    return logSourceName;
  }

  @Nullable
  @Override
  public p_2 f() {
    return qosTier;
  }

  @Override
  public long g() {
    return requestTimeMs;
  }

  @Override
  public long h() {
    return requestUptimeMs;
  }

  @Override
  public String toString() {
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
    if (o instanceof m_2) {
      m_2 that = (m_2) o;
      return this.requestTimeMs == that.g()
          && this.requestUptimeMs == that.h()
          && (this.clientInfo == null ? that.b() == null : this.clientInfo.equals(that.b()))
          && (this.logSource == null ? that.d() == null : this.logSource.equals(that.d()))
          && (this.logSourceName == null ? that.e() == null : this.logSourceName.equals(that.e()))
          && (this.logEvents == null ? that.c() == null : this.logEvents.equals(that.c()))
          && (this.qosTier == null ? that.f() == null : this.qosTier.equals(that.f()));
    }
    return false;
  }

  @Override
  public int hashCode() {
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

  static final class b_2 extends m_2.a {
    private k_2 clientInfo;
    private List<l_2> logEvents;
    private Integer logSource;
    private String logSourceName;
    private p_2 qosTier;
    private Long requestTimeMs;
    private Long requestUptimeMs;

    b_2() {
    }

    @Override
    public m_2.a b(long requestTimeMs) {
      this.requestTimeMs = requestTimeMs;
      return this;
    }

    @Override
    public m_2.a c(@Nullable k_2 clientInfo) {
      this.clientInfo = clientInfo;
      return this;
    }

    @Override
    public m_2.a d(@Nullable p_2 qosTier) {
      this.qosTier = qosTier;
      return this;
    }

    @Override
    m_2.a e(@Nullable Integer logSource) {
      this.logSource = logSource;
      return this;
    }

    @Override
    m_2.a f(@Nullable String logSourceName) {
      this.logSourceName = logSourceName;
      return this;
    }

    @Override
    public m_2.a g(@Nullable List<l_2> logEvents) {
      this.logEvents = logEvents;
      return this;
    }

    @Override
    public m_2.a i(long requestUptimeMs) {
      this.requestUptimeMs = requestUptimeMs;
      return this;
    }

    @Override
    public m_2 h() {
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
      return new g_2(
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
