// Stand-in for Expo's Either types: a value of one of two (or three) types.
package expo.modules.kotlin.types

open class Either<FirstType, SecondType>(val value: Any?)

open class EitherOfThree<FirstType, SecondType, ThirdType>(value: Any?) : Either<FirstType, SecondType>(value)
