package com.google.android.datatransport.cct.b;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class m_2 {

  @NonNull
  public static a a() {
    return new g_2.b_2();
  }

  @Nullable
  public abstract k_2 b();

  /**
   * May be null as well as empty; check before iterating.
   */
  @Nullable
  public abstract List<l_2> c();

  @Nullable
  public abstract Integer d();

  @Nullable
  public abstract String e();

  @Nullable
  public abstract p_2 f();

  public abstract long g();

  public abstract long h();

  @AutoValue.Builder
  public abstract static class a {

    /**
     * These public int and String setters pass values to the package-private nullable setters, so
     * outside callers cannot set those values to null.
     */
    @NonNull
    public a a(int i) {
      e(i);
      return this;
    }

    @NonNull
    public a j(@NonNull String s) {
      f(s);
      return this;
    }

    @NonNull
    public abstract a b(long p0);

    @NonNull
    public abstract a c(@Nullable k_2 p0);

    @NonNull
    public abstract a d(@Nullable p_2 p0);

    @NonNull
    abstract a e(@Nullable Integer p0);

    @NonNull
    abstract a f(@Nullable String p0);

    @NonNull
    public abstract a g(@Nullable List<l_2> p0);

    @NonNull
    public abstract m_2 h();

    @NonNull
    public abstract a i(long p0);
  }
}
