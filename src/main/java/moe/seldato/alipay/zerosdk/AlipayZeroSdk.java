/*
 * Declares a public class with no fields, constructors or methods.
 */
package moe.seldato.alipay.zerosdk;

public class AlipayZeroSdk {
}
