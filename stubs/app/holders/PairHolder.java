// Library type the remaining merged files name (react-native-screens, React Native's text); no job runs them.
package app.holders;

public class PairHolder { public Object pair; }
