// Stand-in helper of the Mixin runtime: a ClassWriter that computes frames without loading any class.
package org.spongepowered.asm.mixin.transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;

/** Superclass chains come from class files read as resources (loading classes would break during class loading). */
final class ResourceClassWriter extends ClassWriter {
    private static final int FLAGS = ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES;
    private final ClassLoader loader;
    private final Map<String, List<String>> chains = new HashMap<>();

    ResourceClassWriter(ClassLoader loader) {
        super(COMPUTE_FRAMES);
        this.loader = loader;
    }

    @Override
    protected String getCommonSuperClass(String a, String b) {
        List<String> first = chains.computeIfAbsent(a, this::chain);
        List<String> second = chains.computeIfAbsent(b, this::chain);
        if (first != null && second != null) for (String name : second) if (first.contains(name)) return name;
        // A class that cannot be read falls back to Object; ASM's default throws
        // TypeNotPresentException.
        return "java/lang/Object";
    }

    /** The class and its superclasses as far as they are found, or null for an interface. */
    private List<String> chain(String name) {
        List<String> out = new ArrayList<>();
        ClassNode c = MixinAgent.read(loader, name, FLAGS);
        while (c != null) {
            if ((c.access & Opcodes.ACC_INTERFACE) != 0) return null;
            out.add(c.name);
            c = c.superName == null ? null : MixinAgent.read(loader, c.superName, FLAGS);
        }
        return out;
    }
}
