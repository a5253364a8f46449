// Library type DispatchingFunction1's merged kinds cast to (React Native); no job runs those kinds.
package app.dispatch2;

public interface ReactHostHolder { Object getReactHost(); static Object access(ReactHostHolder owner, Object host, boolean flag, Object continuation) { return null; } }
