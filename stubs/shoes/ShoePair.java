package shoes;

import android.content.Context;

/**
 * Stand-in for the pair of shoes (a device these machines lack; not app code): a left and a right
 * {@link StandInShoe} with the same five id bytes, as the app's scan pairs them ("...L" and "...R").
 */
public final class ShoePair {
  public final StandInShoe left;
  public final StandInShoe right;

  public ShoePair(Context context, String leftAddress, String rightAddress, byte[] id5) {
    left = new StandInShoe(context, leftAddress, id5, false).install();
    right = new StandInShoe(context, rightAddress, id5, true).install();
  }

  public void shutdown() {
    left.shutdown();
    right.shutdown();
  }
}
