/*
 * Collects small top-level helpers that share no state: integer layout arithmetic on Compose
 * Placeables, conversions between integer codes and SVG unit or gradient-spread names,
 * running-hash and string-concatenation steps, and null-checked wrappers around iteration and view
 * inflation. The rest are thin forwarders that build protobuf or serial descriptors, read metadata
 * flags, or call library functions that throw. JvmName fixes the facade class name as t1_2 for
 * Java callers.
 */
@file:JvmName("t1_2")

package com.google.protobuf

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.snapshots.unsupported
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle

import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf

import io.ktor.utils.io.core.prematureEndOfStream

import kotlin.KotlinNothingValueException
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Reflection
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags

import kotlinx.serialization.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

import org.xml.sax.Attributes

import svg.SvgAttribute

/**
 * Divides the width left over after placeable into totalWeight integer shares and drops the
 * remainder, e.g. (100 - 40) / 7 = 8. A totalWeight of 0 throws ArithmeticException, and a
 * placeable wider than totalWidth gives a negative share.
 */
fun computeWeightedWidth(placeable: Placeable, totalWidth: Int, totalWeight: Int): Int {
    return (totalWidth - placeable.width) / totalWeight
}

/**
 * Codes 1..9 map back to the names that parseUnit accepts, so "pt" becomes 7 and then "pt" again.
 * Any other code yields the text "null", not a null reference.
 */
fun unitToString(unit: Int): String = when (unit) {
    1 -> "px"
    2 -> "em"
    3 -> "ex"
    4 -> "in"
    5 -> "cm"
    6 -> "mm"
    7 -> "pt"
    8 -> "pc"
    9 -> "percent"
    else -> "null"
}

/**
 * Codes start at 1, so "reflect" gives 2. Names must match exactly, including lower case; anything
 * else throws IllegalArgumentException.
 */
fun parseGradientSpread(name: String?): Int = when (name) {
    null -> throw NullPointerException("Name is null")
    "pad" -> 1
    "reflect" -> 2
    "repeat" -> 3
    else -> throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.GradientSpread.$name")
}

fun parseUnit(name: String?): Int = when (name) {
    null -> throw NullPointerException("Name is null")
    "px" -> 1
    "em" -> 2
    "ex" -> 3
    "in" -> 4
    "cm" -> 5
    "mm" -> 6
    "pt" -> 7
    "pc" -> 8
    "percent" -> 9
    else -> throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.Unit.$name")
}

/**
 * Maps 2 and 3 to true and 1 and 4 to false; any other value, including 0, throws
 * NullPointerException.
 */
fun intToBoolean(value: Int): Boolean = when (value) {
    1 -> false
    2 -> true
    3 -> true
    4 -> false
    else -> throw NullPointerException()
}

/**
 * For example, x 5, y 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
 */
fun scaleAndOffset(x: Float, y: Float, scale: Float, offset: Float): Float {
    return (x - y) * scale + offset
}

/**
 * Height counterpart of computeWeightedWidth, with the same integer truncation and the same
 * failure on a zero divisor.
 */
fun computeHeightDivided(placeable: Placeable, totalHeight: Int, totalDivided: Int): Int {
    return (totalHeight - placeable.height) / totalDivided
}

fun getAggregateChildKinds(node: LayoutNode): Int {
    return node.nodes.head.aggregateChildKindSet
}

/**
 * Each of the three mixers adds the element's hash to the second argument and multiplies by the
 * third, and Int overflow wraps silently. For example, a hash of 3, second argument 1 and third
 * argument 31 give 124.
 */
fun hashStyleMix(style: TextStyle, result: Int, mulAndAdd: Int): Int {
    return (style.hashCode() + result) * mulAndAdd
}

fun stringHashMix(result: String, mulAndAdd: Int, hashCode: Int): Int {
    return (result.hashCode() + mulAndAdd) * hashCode
}

fun listHashMix(result: List<*>, mulAndAdd: Int, hashCode: Int): Int {
    return (result.hashCode() + mulAndAdd) * hashCode
}

/**
 * A null from SvgAttribute.fromString makes the !! throw NullPointerException.
 */
fun attributeTypeOrdinal(attributes: Attributes, localName: Int): Int {
    return SvgAttribute.fromString(attributes.getLocalName(localName))!!.ordinal
}

/**
 * expression is used only as the error text if inflate returns null. When attachToRoot is true and
 * root is non-null, LayoutInflater returns root rather than the inflated child.
 */
fun inflateView(
    receiver: ViewGroup,
    resource: Int,
    root: ViewGroup?,
    attachToRoot: Boolean,
    expression: String
): View {
    val view = LayoutInflater.from(receiver.context).inflate(resource, root, attachToRoot)
    Intrinsics.checkNotNullExpressionValue(view, expression)
    return view
}

/**
 * Attaches a protobuf tag annotation as a property, then builds the descriptor.
 */
fun withProtoTag(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
    return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()
}

/**
 * index counts from the end: 1 removes the last element and size removes the first. Values of 0 or
 * above size are out of range.
 */
fun removeFromEnd(receiver: MutableVector<*>, index: Int): Any? {
    return receiver.removeAt(receiver.size - index)
}

fun applyToCharAt(c: CharSequence, index: Int, p1: (Char) -> Any?): Any? {
    return p1(c[index])
}

/**
 * Joins the parts in argument order with no separators, so ("a", 3, "b", 4) gives "a3b4".
 */
fun concatFourParts(middle: String, exclusiveEndIndex: Int, item: String, index: Int): String {
    return "$middle$exclusiveEndIndex$item$index"
}

fun concatWithChar(continuationStr: String, processedByLetter: String, m: Char): String {
    return "$continuationStr$processedByLetter$m"
}

/**
 * Returns the StringBuilder rather than a String so callers can keep appending; the next two
 * helpers do the same.
 */
fun concatWithLong(prefix: String, value: Long, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
}

fun concatTwo(target: String, internalName: String): StringBuilder {
    return StringBuilder().append(target).append(internalName)
}

fun concatThree(dPath: String, path: String, extension: String): StringBuilder {
    return StringBuilder(dPath).append(path).append(extension)
}

/**
 * Replaces any list already stored under builder with a new empty one and returns it, so the
 * caller's additions go into the map.
 */
fun putNewList(object_: LinkedHashMap<Any?, Any?>, builder: Any?): ArrayList<Any?> {
    val arrayList = ArrayList<Any?>()
    object_.put(builder, arrayList)
    return arrayList
}

/**
 * Checks receiver and block for null, naming each by the given string in the error, then iterates;
 * block is never invoked. The sequence variant below works the same way.
 */
fun iteratorChecked(
    receiver: Iterable<*>?,
    iterable: String,
    block: Function1<*, *>?,
    index: String
): Iterator<*> {
    Intrinsics.checkNotNullParameter(receiver, iterable)
    Intrinsics.checkNotNullParameter(block, index)
    return receiver!!.iterator()
}

fun sequenceIteratorChecked(
    receiver: Sequence<*>?,
    sequence: String,
    block: Function1<*, *>?,
    index: String
): Iterator<*> {
    Intrinsics.checkNotNullParameter(receiver, sequence)
    Intrinsics.checkNotNullParameter(block, index)
    return receiver!!.iterator()
}

/**
 * Resolves a serializer for the class by reflection, which throws SerializationException when none
 * exists, then adds its descriptor as element name. The returned empty list carries nothing.
 */
fun addSerialElement(
    c: Class<*>,
    builder: ClassSerialDescriptorBuilder,
    name: String,
    annotations: List<Annotation>,
    optional: Boolean
): List<*> {
    val type = serializer(Reflection.typeOf(c))
    builder.element(name, type.descriptor, annotations, optional)
    return emptyList<Any?>()
}

/**
 * Both forwarders call functions that return Nothing, so neither ever returns normally.
 */
fun unsupportedOperation(): KotlinNothingValueException {
    return unsupported()
}

fun throwPrematureEnd(remaining: Int): KotlinNothingValueException =
    prematureEndOfStream(remaining)

/**
 * Values shift by one position: m1 gets target, m2 gets v1, m3 gets v2 and m4 gets v3. When keys
 * repeat, the later write wins, so m1 == m4 leaves v3.
 */
fun putFourEntries(
    target: Int,
    map: HashMap<String, Int>,
    m1: String,
    v1: Int,
    m2: String,
    v2: Int,
    m3: String,
    v3: Int,
    m4: String
) {
    map[m1] = target
    map[m2] = v1
    map[m3] = v2
    map[m4] = v3
}

/**
 * name is used only in the null-check message.
 */
fun getBooleanFlag(entry: Flags.BooleanFlagField, index: Int, name: String): Boolean {
    val flag = entry.get(index)
    Intrinsics.checkNotNullExpressionValue(flag, name)
    return flag
}

/**
 * For example, x 2, factor 3, base 10 and scale 0.5 give (10 - 6) * 0.5 = 2.
 */
fun scaleAffine(x: Float, factor: Float, base: Float, scale: Float): Float {
    return (base - x * factor) * scale
}
