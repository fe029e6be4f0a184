/*
 * Marks a consumer of Long values and adds no members of its own.
 */
package app.player;

import io.reactivex.functions.Consumer;

abstract class LongCallback implements Consumer<Long> {
}
