/*
 * Maps every item of an iterable buffer into a new list through an ItemMapper, running the
 * caller's release callback when done.
 */
package com.wellevia.global.core.moudle.pgs;

import java.util.ArrayList;
import java.util.List;

// PlayGames 的 Buffer 结果需要调用方主动释放；把释放操作收口在 finally 中，异常路径也会释放。
final class ReleasingMapper {

    private ReleasingMapper() {
    }

    static <S, T> List<T> mapAll(final Iterable<S> items,
                                 final ItemMapper<S, T> mapper,
                                 final Runnable release) {
        try {
            final List<T> result = new ArrayList<T>();
            for (S item : items) {
                result.add(mapper.map(item));
            }
            return result;
        } finally {
            // If a mapper call throws, release still runs and the exception then reaches the
            // caller.
            release.run();
        }
    }

    interface ItemMapper<S, T> {
        T map(S source);
    }
}
