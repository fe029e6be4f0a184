package app.player;

import ed.b_2;

/**
 * Declares no members; it only fixes the type argument to Long.
 */
class LongCallback implements b_2<Long> {
}
