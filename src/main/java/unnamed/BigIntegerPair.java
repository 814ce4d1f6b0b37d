package unnamed;

import java.math.BigInteger;

/**
 * A pair of BigIntegers
 */
public class BigIntegerPair extends KeyParameter {

  private BigInteger first;
  private BigInteger second;

  public BigIntegerPair(boolean canBeWrong, BigInteger first, BigInteger second) {
    super(canBeWrong);
    this.first = first;
    this.second = second;
  }

  public BigInteger getFirst() {
    return first;
  }

  public BigInteger getSecond() {
    return second;
  }

}
