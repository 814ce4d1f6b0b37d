/*
 * Holds a modulus and an exponent, passing the private-key flag to KeyParameter; the values are
 * exposed through getters only.
 */
package unnamed;

import java.math.BigInteger;

/**
 * A pair of BigIntegers
 */
public class BigIntegerPair extends KeyParameter {

  private BigInteger modulus;
  private BigInteger exponent;

  public BigIntegerPair(boolean privateKey, BigInteger modulus, BigInteger exponent) {
    super(privateKey);
    this.modulus = modulus;
    this.exponent = exponent;
  }

  public BigInteger getModulus() {
    return modulus;
  }

  public BigInteger getExponent() {
    return exponent;
  }

}
