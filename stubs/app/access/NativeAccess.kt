// Stand-ins for Expo's helpers that turn a Kotlin type into a converter type and a file URI into a file.
package app.access

import android.net.Uri
import app.types.TypeDescriptor
import java.io.File
import kotlin.reflect.KClass
import kotlin.reflect.KType
import typeinfo.ClassTypeDescriptor
import typeinfo.GenericTypeDescriptor
import typeinfo.StarTypeDescriptor

object NativeAccess {
  @JvmStatic fun toDescriptor(type: KType): TypeDescriptor = TypeDescriptor(raw(type)) { type }

  private fun raw(type: KType?): typeinfo.TypeDescriptor {
    val jClass = (type?.classifier as? KClass<*>)?.java ?: return StarTypeDescriptor
    return if (type.arguments.isEmpty()) ClassTypeDescriptor(jClass, type.isMarkedNullable, null)
    else GenericTypeDescriptor(jClass, type.isMarkedNullable, null, type.arguments.map { raw(it.type) })
  }

  @JvmStatic fun toFile(uri: Uri): File = File(uri.path!!)
}
