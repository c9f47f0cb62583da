/*
 * Thread factory that names every thread it creates "luid generator", so they are easy to find in
 * thread dumps.
 */
package network;

import java.util.concurrent.ThreadFactory;

public final class LuidThreadFactory implements ThreadFactory {
    // 创建一个单例实例，因为此工厂是无状态的
    public static final LuidThreadFactory INSTANCE = new LuidThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        // 创建新线程并命名
        return new Thread(r, "luid generator");
    }
}
