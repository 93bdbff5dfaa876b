package moe.seldato.alipay.zerosdk;

public final class BuildConfig {
}
