/*
 * Holds one notification action: its identifier, button title, optional text-input settings and
 * options, each readable through an index-based accessor. Each class publishes a ClassDescriptor
 * that lists its properties with their annotations, value types and indexes. The nested __Pika
 * object owns that descriptor and is also the PropertyAccessor that the descriptor hands back. A
 * consumer takes a property's index from the descriptor and passes it, together with an instance,
 * to the get or set method, which casts the instance and branches on the index. The outer
 * descriptor embeds the descriptors of TextInput and Options, so the type information nests one
 * level deep.
 */
package expo.modules.notifications.notifications.categories

import app.annotations.AnnotationDescriptor
import app.descriptors.ClassDescriptor
import app.descriptors.DescriptorConstants
import app.descriptors.IntrospectionSource
import app.descriptors.PropertyAccessor
import app.descriptors.PropertyDescriptor
import app.descriptors.TypeFactories
import app.owners.ModuleOwner
import app.records.Introspectable
import app.records.ReadAccess
import app.records.WriteAccess
import app.types.AnnotationArguments

/**
 * A mutable record that starts with empty strings, default Options and no text input until values
 * are assigned.
 */
class NotificationActionRecord : Introspectable, IntrospectionSource {
  @ReadAccess
  @WriteAccess
  var identifier: String = ""

  @ReadAccess
  @WriteAccess
  var buttonTitle: String = ""

  /**
   * Declares only ReadAccess, and its descriptor entry matches that, while the accessor's set
   * method still handles its index 3.
   */
  @ReadAccess
  var options: Options = Options()

  /**
   * Null means the action has no text input; its descriptor passes true where Options passes
   * false, matching TextInput? against non-null Options.
   */
  @ReadAccess
  var textInput: TextInput? = null

  /**
   * Settings for a text-input action, built on the same descriptor and accessor pattern as the
   * outer class.
   */
  class TextInput : Introspectable, IntrospectionSource {
    @ReadAccess
    @WriteAccess
    var placeholder: String = ""
    /**
     * All instances share the one descriptor stored in __Pika.
     */
    override val introspectionData: ClassDescriptor get() = __Pika.`__pika$IntrospectionData`
    object __Pika : PropertyAccessor {
      /**
       * Lists placeholder at index 0, and the get and set branches below must use that same index.
       */
      @JvmField
      val `__pika$IntrospectionData` = ClassDescriptor(
        TextInput::class.java,
        arrayOf(AnnotationDescriptor(ModuleOwner::class.java, 16, AnnotationArguments.DEFAULT)),
        arrayOf(
          PropertyDescriptor(
            "placeholder",
            arrayOf(
              AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationArguments.DEFAULT),
              AnnotationDescriptor(WriteAccess::class.java, 16, AnnotationArguments.DEFAULT)
            ),
            TypeFactories.stringType,
            0,
            __Pika
          )
        ),
        DescriptorConstants.noParameters
      )
      /**
       * A non-TextInput instance fails the cast, and any index other than 0 throws
       * IndexOutOfBoundsException with the index as its message.
       */
      override fun `__pika$PropertyGet`(instance: Any?, propertyIndex: Int): Any? {
        when (propertyIndex) {
          0 -> return (instance as TextInput).placeholder
          else -> throw IndexOutOfBoundsException(propertyIndex.toString())
        }
      }
      /**
       * The value must be a non-null String; null or any other type fails the cast before anything
       * is assigned.
       */
      override fun `__pika$PropertySet`(instance: Any?, propertyIndex: Int, value: Any?) {
        when (propertyIndex) {
          0 -> (instance as TextInput).placeholder = value as String
          else -> throw IndexOutOfBoundsException(propertyIndex.toString())
        }
      }
    }


  }

  /**
   * Options for the action, holding one flag that defaults to true.
   */
  class Options : Introspectable, IntrospectionSource {
    @ReadAccess
    var opensAppToForeground: Boolean = true
      override val introspectionData: ClassDescriptor get() = __Pika.`__pika$IntrospectionData`
      object __Pika : PropertyAccessor {
        /**
         * Registers opensAppToForeground at index 0 with only ReadAccess and a boolean type.
         */
        @JvmField
        val `__pika$IntrospectionData` = ClassDescriptor(
          Options::class.java,
          arrayOf(AnnotationDescriptor(ModuleOwner::class.java, 16, AnnotationArguments.DEFAULT)),
          arrayOf(
            PropertyDescriptor(
              "opensAppToForeground",
              arrayOf(
                AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationArguments.DEFAULT)
              ),
              TypeFactories.booleanType,
              0,
              __Pika
            )
          ),
          DescriptorConstants.noParameters
        )
        override fun `__pika$PropertyGet`(instance: Any?, propertyIndex: Int): Any? {
          when (propertyIndex) {
            0 -> return (instance as Options).opensAppToForeground
            else -> throw IndexOutOfBoundsException(propertyIndex.toString())
          }
        }
        override fun `__pika$PropertySet`(instance: Any?, propertyIndex: Int, value: Any?) {
          when (propertyIndex) {
            // A null or non-Boolean value fails the cast, so the flag is left unchanged.
            0 -> (instance as Options).opensAppToForeground = value as Boolean
            else -> throw IndexOutOfBoundsException(propertyIndex.toString())
          }
        }
      }
  }

  /**
   * Returns the same shared descriptor for every record.
   */
  override val introspectionData: ClassDescriptor get() = __Pika.`__pika$IntrospectionData`

  // Index-based access to the properties in the order listed in the introspection data.
  object __Pika : PropertyAccessor {
    /**
     * Indexes follow this list and not the field order: identifier 0, buttonTitle 1, textInput 2,
     * options 3, even though options is declared before textInput.
     */
    @JvmField
    val `__pika$IntrospectionData` = ClassDescriptor(
      NotificationActionRecord::class.java,
      arrayOf(AnnotationDescriptor(ModuleOwner::class.java, 16, AnnotationArguments.DEFAULT)),
      arrayOf(
        PropertyDescriptor(
          "identifier",
          arrayOf(
            AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationArguments.DEFAULT),
            AnnotationDescriptor(WriteAccess::class.java, 16, AnnotationArguments.DEFAULT)
          ),
          TypeFactories.stringType,
          0,
          __Pika
        ),
        PropertyDescriptor(
          "buttonTitle",
          arrayOf(
            AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationArguments.DEFAULT),
            AnnotationDescriptor(WriteAccess::class.java, 16, AnnotationArguments.DEFAULT)
          ),
          TypeFactories.stringType,
          1,
          __Pika
        ),
        PropertyDescriptor(
          "textInput",
          arrayOf(
            AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationArguments.DEFAULT)
          ),
          TypeFactories.objectType(TextInput::class.java, true, TextInput.__Pika.`__pika$IntrospectionData`),
          2,
          __Pika
        ),
        PropertyDescriptor(
          "options",
          arrayOf(
            AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationArguments.DEFAULT)
          ),
          TypeFactories.objectType(Options::class.java, false, Options.__Pika.`__pika$IntrospectionData`),
          3,
          __Pika
        )
      ),
      DescriptorConstants.noParameters
    )
    /**
     * For example, index 2 returns the textInput field, which may be null, and index 4 throws
     * IndexOutOfBoundsException with message "4".
     */
    override fun `__pika$PropertyGet`(instance: Any?, propertyIndex: Int): Any? {
      when (propertyIndex) {
        0 -> return (instance as NotificationActionRecord).identifier
        1 -> return (instance as NotificationActionRecord).buttonTitle
        2 -> return (instance as NotificationActionRecord).textInput
        3 -> return (instance as NotificationActionRecord).options
        else -> throw IndexOutOfBoundsException(propertyIndex.toString())
      }
    }
    override fun `__pika$PropertySet`(instance: Any?, propertyIndex: Int, value: Any?) {
      when (propertyIndex) {
        0 -> (instance as NotificationActionRecord).identifier = value as String
        1 -> (instance as NotificationActionRecord).buttonTitle = value as String
        // Accepts null, which removes the text input, because the cast target is nullable.
        2 -> (instance as NotificationActionRecord).textInput = value as TextInput?
        3 -> (instance as NotificationActionRecord).options = value as Options
        else -> throw IndexOutOfBoundsException(propertyIndex.toString())
      }
    }
  }
}
