/*
 * Returns one of 23 values, chosen by the integer each instance gets at construction, and each
 * companion field is a ready-made instance usable anywhere a no-argument producer of Any? is
 * expected. Nothing is cached, so every call to invoke computes its value again: lists, nonces and
 * ServiceLoader instances come out fresh each time unless the caller keeps the result. Id 15
 * throws instead of returning. Ids 6 and 9 return null when their reflective lookup fails. Any id
 * not matched by an explicit branch falls through to the XML streaming factory loader.
 */
package codec

import io.ktor.http.ContentType
import io.ktor.http.groupByPairs
import io.ktor.http.loadMimes
import io.ktor.http.mimes
import io.ktor.util.caseInsensitiveMap
import io.ktor.util.generateNonce
import java.util.ServiceLoader
import kotlinx.coroutines.debug.internal.DebugProbesImpl
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArraySerializer
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonObjectSerializer
import kotlinx.serialization.json.JsonPrimitiveSerializer
import mapping.MimePairMapper
import nl.adaptivity.xmlutil.XmlStreamingFactory
import nl.adaptivity.xmlutil.util.SerializationProvider
import org.slf4j.LoggerFactory
import serialization.SerializerHolder

// Shared initializer; the id selects which value is produced.
internal class LazyFactory(private val id: Int) : () -> Any? {

  /**
   * The when branch is evaluated on every call, so callers wanting a single shared value must
   * store the result themselves.
   */
  override fun invoke(): Any? {
    return when (id) {
      0 -> "seconds > 59"
      1 -> {
        // The grouped pairs are copied into a case-insensitive map, so key lookups ignore letter
        // case.
        val map = caseInsensitiveMap<List<ContentType>>()
        map.putAll(groupByPairs(mimes.asSequence()))
        map
      }
      // Each pair is first passed through MimePairMapper.pairMapper, and unlike id 1 the grouped
      // result is not wrapped in a case-insensitive map.
      2 -> groupByPairs(mimes.asSequence().map(MimePairMapper.pairMapper))
      // Ids 3 and 4 each return a new empty list on every call, so no two callers share one.
      3 -> ArrayList<Any?>()
      4 -> ArrayList<Any?>()
      5 -> loadMimes()
      6 -> {
        try {
          // The class and method are looked up by name at runtime, so if either is absent the
          // Throwable catch turns the failure into null. What is returned is the Method object,
          // not the result of calling it.
          val clazz = Class.forName("io.ktor.utils.io.jvm.javaio.PollersKt")
          clazz.getMethod("isParkingAllowed")
        } catch (cause: Throwable) {
          null
        }
      }
      7 -> generateNonce()
      8 -> generateNonce()
      9 -> {
        try {
          // This uses the same reflective pattern, yielding null if Throwable has no
          // addSuppressed(Throwable) method.
          Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
        } catch (cause: Throwable) {
          null
        }
      }
      10 -> LoggerFactory.getLogger(io.ktor.utils.io.jvm.javaio.b_2::class.java)
      // Entries are keyed by their value; if two entries share a value, associateBy keeps the
      // later one.
      11 -> CharDirectionality.entries.associateBy { it.value }
      // Intentionally does nothing.
      12 -> Unit
      13 -> DebugProbesImpl.runWeakRefQueueCleaningLoopUntilInterrupted()
      14 -> null
      // Id 15 never produces a value, because every call throws.
      15 -> throw SerializationException("It is not possible to retrieve an array serializer using KClass alone, use KType instead or ArraySerializer factory")
      16 -> JsonPrimitiveSerializer.descriptor
      17 -> JsonNullSerializer.descriptor
      18 -> SerializerHolder.yamlStringDescriptor
      19 -> JsonObjectSerializer.descriptor
      20 -> JsonArraySerializer.descriptor
      // The interface's own class loader is passed explicitly, so providers are looked up on that
      // loader and not on the thread's context loader.
      21 -> ServiceLoader.load(SerializationProvider::class.java, SerializationProvider::class.java.classLoader)
      else -> ServiceLoader.load(XmlStreamingFactory::class.java, XmlStreamingFactory::class.java.classLoader)
    }
  }

  companion object {
    @JvmField val secondsMessage: LazyFactory = LazyFactory(0)
    @JvmField val caseInsensitiveMimeGroups: LazyFactory = LazyFactory(1)
    @JvmField val mappedMimeGroups: LazyFactory = LazyFactory(2)
    @JvmField val arrayListSupplier: LazyFactory = LazyFactory(3)
    @JvmField val otherArrayListSupplier: LazyFactory = LazyFactory(4)
    @JvmField val mimesLoader: LazyFactory = LazyFactory(5)
    @JvmField val parkingAllowedMethod: LazyFactory = LazyFactory(6)
    @JvmField val nonceSupplier: LazyFactory = LazyFactory(7)
    @JvmField val otherNonceSupplier: LazyFactory = LazyFactory(8)
    @JvmField val addSuppressedMethod: LazyFactory = LazyFactory(9)
    @JvmField val javaIoLogger: LazyFactory = LazyFactory(10)
    @JvmField val directionalityByValue: LazyFactory = LazyFactory(11)
    @JvmField val noOp: LazyFactory = LazyFactory(12)
    @JvmField val weakRefQueueCleaner: LazyFactory = LazyFactory(13)
    @JvmField val nullSupplier: LazyFactory = LazyFactory(14)
    @JvmField val arraySerializerFailure: LazyFactory = LazyFactory(15)
    @JvmField val jsonPrimitiveDescriptor: LazyFactory = LazyFactory(16)
    @JvmField val jsonNullDescriptor: LazyFactory = LazyFactory(17)
    @JvmField val holderDescriptor: LazyFactory = LazyFactory(18)
    @JvmField val jsonObjectDescriptor: LazyFactory = LazyFactory(19)
    @JvmField val jsonArrayDescriptor: LazyFactory = LazyFactory(20)
    @JvmField val serializationProviderLoader: LazyFactory = LazyFactory(21)
    @JvmField val xmlStreamingFactoryLoader: LazyFactory = LazyFactory(22)
  }
}
