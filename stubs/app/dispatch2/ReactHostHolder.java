// Library type DispatchingFunction1's merged kinds cast to (React Native); no job runs those kinds.
package app.dispatch2;

public interface ReactHostHolder { Object getReactHost(); }
