// Stand-in for xCrash's ILibLoader (see NativeHandler); MyApplication passes none.
package xcrash;

public interface ILibLoader {
}
