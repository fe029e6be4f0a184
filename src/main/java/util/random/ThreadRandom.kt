/*
 * Supplies BaseRandom with the calling thread's own ThreadLocalRandom as its Random.
 */
package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.BaseRandom

class ThreadRandom : BaseRandom() {

    override fun createRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
