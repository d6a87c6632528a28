package com.google.android.datatransport.cct.b;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Build through a(String) or b(byte[]); the payload setters are package-private, so each factory
 * fills exactly one payload.
 */
@AutoValue
public abstract class l_2 {

  @NonNull
  public static a a(@NonNull String s) {
    a builder = new f_2.b_2();
    builder.d(s);
    return builder;
  }

  @NonNull
  public static a b(@NonNull byte[] bs) {
    a builder = new f_2.b_2();
    builder.e(bs);
    return builder;
  }

  /**
   * Only c, f, g and h may be null; the three long values cannot.
   */
  @Nullable
  public abstract Integer c();

  public abstract long d();

  public abstract long e();

  @Nullable
  public abstract o_2 f();

  @Nullable
  public abstract byte[] g();

  @Nullable
  public abstract String h();

  public abstract long i();

  @AutoValue.Builder
  public abstract static class a {

    @NonNull
    public abstract a a(long p0);

    @NonNull
    public abstract a b(@Nullable o_2 p0);

    @NonNull
    public abstract a c(@Nullable Integer p0);

    @NonNull
    abstract a d(@Nullable String p0);

    @NonNull
    abstract a e(@Nullable byte[] p0);

    @NonNull
    public abstract l_2 f();

    @NonNull
    public abstract a g(long p0);

    @NonNull
    public abstract a h(long p0);
  }
}
