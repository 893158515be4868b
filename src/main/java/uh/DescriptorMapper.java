/*
 * Single Function1 whose kind, fixed at construction, selects what invoke does. Kind 0 turns a
 * string into a Name. Kind 1 configures renderer options in place. Kinds 2 and 3 cast to
 * CallableMemberDescriptor. Any other kind calls field b of a g_2.
 */
package uh;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptions;
import kotlin.reflect.jvm.internal.impl.storage.g_2;

public final class DescriptorMapper implements Function1 {
    public final int kind;

    public DescriptorMapper(int i) {
        this.kind = i;
    }

    @Override
    // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return Name.guessByFirstCharacter((String) obj);
            case 1:
                // The options object is mutated in place; the caller gets only Unit back.
                DescriptorRendererOptions descriptorRendererOptions = (DescriptorRendererOptions) obj;
                descriptorRendererOptions.setWithDefinedIn(false);
                descriptorRendererOptions.setVerbose(true);
                descriptorRendererOptions.setAnnotationArgumentsRenderingPolicy(AnnotationArgumentsRenderingPolicy.UNLESS_EMPTY);
                descriptorRendererOptions.setModifiers(DescriptorRendererModifier.ALL);
                return Unit.INSTANCE;
            case 2:
                // Plain cast that returns the same object; a different type throws
                // ClassCastException, as does every cast branch.
                return (CallableMemberDescriptor) obj;
            case 3:
                return (CallableMemberDescriptor) obj;
            default:
                // Every kind above 3, and any negative kind, reaches this branch.
                return ((g_2) obj).b.invoke();
        }
    }
}
