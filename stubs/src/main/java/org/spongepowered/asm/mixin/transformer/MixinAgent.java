// Stand-in of the Mixin library's runtime: a Java agent that merges mixin classes into their targets as they load.
package org.spongepowered.asm.mixin.transformer;

import static org.objectweb.asm.Opcodes.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.concurrent.CopyOnWriteArraySet;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.*;

public final class MixinAgent {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static final String[] BOXES = {null, "Boolean", "Character", "Byte", "Short", "Integer", "Float", "Long", "Double"};

    /** Target internal name -> its mixins in config order; filled by premain, read-only afterwards. */
    private static final Map<String, List<ClassNode>> MIXINS = new LinkedHashMap<>();
    /** Nested classes of mixins (e.g. javac's enum switch maps) -> target: made public, as the target's code now uses them. */
    private static final Map<String, String> NESTED = new HashMap<>();
    private static final Set<String> APPLIED_TARGETS = new CopyOnWriteArraySet<>();
    private static final Set<String> APPLIED_MIXINS = new CopyOnWriteArraySet<>();
    private static volatile boolean active;

    /** A target method's original start (a label put in front) and its original return instructions. */
    private record Points(LabelNode head, List<AbstractInsnNode> returns) {}

    private MixinAgent() {}

    /** Whether the agent's premain ran. */
    public static boolean active() { return active; }

    /** Dotted names of the classes the mixin configs target. */
    public static Set<String> configuredTargets() {
        Set<String> out = new LinkedHashSet<>();
        MIXINS.keySet().forEach(name -> out.add(dotted(name)));
        return out;
    }

    /** Dotted names of the target classes loaded and merged so far. */
    public static Set<String> appliedTargets() { return new LinkedHashSet<>(APPLIED_TARGETS); }

    /** Dotted names of the mixin classes applied so far. */
    public static List<String> appliedMixins() { return new ArrayList<>(APPLIED_MIXINS); }

    public static void premain(String args, Instrumentation inst) {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        String current = "fabric.mod.json";
        try {
            List<String> configs = new ArrayList<>();
            for (URL url : Collections.list(sys.getResources("fabric.mod.json"))) {
                JsonObject mod = json(url.openStream());
                if (mod.has("mixins")) for (JsonElement e : mod.getAsJsonArray("mixins")) {
                    // The environment of an object entry is ignored, so every listed config loads;
                    // Fabric Loader skips configs meant for the other side.
                    configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                }
            }
            for (String file : configs) {
                current = file;
                InputStream in = sys.getResourceAsStream(file);
                if (in == null) throw new IllegalStateException("mixin config " + file + " not found");
                JsonObject config = json(in);
                String pkg = config.has("package") ? config.get("package").getAsString() + "." : "";
                // Only the package and the mixins and server lists are read; Mixin's priority,
                // plugin, refmap, required and injectors settings have no effect here.
                for (String key : new String[] {"mixins", "server"}) {
                    if (config.has(key)) for (JsonElement name : config.getAsJsonArray(key)) {
                        current = pkg + name.getAsString();
                        ClassNode mixin = read(sys, current.replace('.', '/'), 0);
                        if (mixin == null) throw new IllegalStateException("class file not found or unreadable");
                        String target = mixinTarget(mixin);
                        // Mixins for one target apply in the order their configs list them; Mixin
                        // sorts them by priority first.
                        MIXINS.computeIfAbsent(target, k -> new ArrayList<>()).add(mixin);
                        for (InnerClassNode c : mixin.innerClasses) if (c.name.startsWith(mixin.name + "$")) NESTED.put(c.name, target);
                    }
                }
            }
        } catch (Throwable e) {
            fail(current, "its target", e);
        }
        active = true;
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || redefined != null) return null;
                if (MIXINS.containsKey(name)) return apply(loader, name, bytes);
                return NESTED.containsKey(name) ? publicize(name, bytes) : null;
            }
        });
    }

    private static synchronized byte[] apply(ClassLoader loader, String name, byte[] bytes) {
        List<ClassNode> mixins = MIXINS.get(name);
        List<String> names = mixins.stream().map(m -> dotted(m.name)).toList();
        String current = names.get(0);
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, 0);
            List<MethodNode> originals = new ArrayList<>(target.methods);
            Map<MethodNode, Points> points = new IdentityHashMap<>();
            for (ClassNode mixin : mixins) {
                current = dotted(mixin.name);
                merge(target, originals, mixin, points);
            }
            current = String.join(", ", names);
            ClassWriter writer = new ResourceClassWriter(loader);
            target.accept(writer);
            byte[] out = writer.toByteArray();
            APPLIED_TARGETS.add(dotted(name));
            APPLIED_MIXINS.addAll(names);
            return out;
        } catch (Throwable e) {
            fail(current, dotted(name), e);
            return null;
        }
    }

    private static void merge(ClassNode target, List<MethodNode> originals, ClassNode mixin, Map<MethodNode, Points> points) {
        // Mixin name -> target name everywhere; a copied method whose name + descriptor is taken gets "$" + the mixin's name.
        String simple = mixin.name.substring(mixin.name.lastIndexOf('/') + 1);
        Map<String, String> mapping = new HashMap<>(Map.of(mixin.name, target.name));
        Set<String> taken = new HashSet<>();
        target.methods.forEach(m -> taken.add(m.name + m.desc));
        for (MethodNode m : mixin.methods) {
            if (!copied(m)) continue;
            String newName = m.name;
            while (!taken.add(newName + m.desc)) newName += "$" + simple;
            if (!newName.equals(m.name)) mapping.put(mixin.name + "." + m.name + m.desc, newName);
        }
        ClassNode mx = new ClassNode();
        mixin.accept(new ClassRemapper(mx, new SimpleRemapper(mapping)));
        target.version = Math.max(target.version, mx.version);

        for (FieldNode f : mx.fields) {
            if (find(f.invisibleAnnotations, SHADOW) != null) continue;
            if (target.fields.stream().anyMatch(own -> own.name.equals(f.name))) {
                throw new IllegalStateException("field " + f.name + " already exists in the target");
            }
            f.invisibleAnnotations = null;
            target.fields.add(f);
        }
        MethodNode init = null;
        for (MethodNode m : mx.methods) {
            if (m.name.equals("<init>") && init == null) init = m;
            if (m.name.equals("<clinit>")) mergeStaticInit(target, m);
            if (!copied(m)) continue;
            AnnotationNode inject = find(m.invisibleAnnotations, INJECT);
            m.invisibleAnnotations = null;
            m.invisibleParameterAnnotations = null;
            target.methods.add(m);
            if (inject != null) inject(target, originals, m, inject, points);
        }
        if (init != null) mergeFieldInit(target, originals, init);
    }

    /** Methods copied as they are: not initializers, abstract or @Shadow ones. */
    private static boolean copied(MethodNode m) {
        return !m.name.startsWith("<") && (m.access & ACC_ABSTRACT) == 0 && find(m.invisibleAnnotations, SHADOW) == null;
    }

    @SuppressWarnings("unchecked")
    private static void inject(ClassNode target, List<MethodNode> originals, MethodNode handler, AnnotationNode inject,
            Map<MethodNode, Points> points) {
        List<String> methods = (List<String>) value(inject, "method");
        List<AnnotationNode> ats = (List<AnnotationNode>) value(inject, "at");
        boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
        Type[] params = Type.getArgumentTypes(handler.desc);
        if (methods == null || ats == null || params.length == 0) throw new IllegalStateException("bad @Inject on " + handler.name);
        for (String name : methods) {
            MethodNode method = findTarget(originals, name, params);
            String info = Type.getReturnType(method.desc).getSort() == Type.VOID ? CI : CIR;
            if (!params[params.length - 1].getInternalName().equals(info)) {
                throw new IllegalStateException(handler.name + " must take a " + info.substring(info.lastIndexOf('/') + 1) + " last");
            }
            Points at = points.computeIfAbsent(method, MixinAgent::points);
            for (AnnotationNode a : ats) {
                // Only the value of each @At is read, and only HEAD, TAIL and RETURN are accepted;
                // Mixin's INVOKE, FIELD and other points, and its shift, ordinal and target
                // options, are not supported.
                String where = String.valueOf(value(a, "value"));
                if (!where.equals("HEAD") && at.returns.isEmpty()) throw new IllegalStateException(name + " never returns");
                List<AbstractInsnNode> before = switch (where) {
                    case "HEAD" -> List.of(at.head);
                    case "TAIL" -> List.of(at.returns.get(at.returns.size() - 1));
                    case "RETURN" -> at.returns;
                    default -> throw new IllegalStateException("unsupported @At(\"" + where + "\") on " + handler.name);
                };
                for (AbstractInsnNode insn : before) {
                    method.instructions.insertBefore(insn, call(target, method, handler, cancellable, insn != at.head));
                }
            }
        }
    }

    /** The target's own method of that name whose parameters start with the handler's leading ones. */
    private static MethodNode findTarget(List<MethodNode> originals, String name, Type[] params) {
        // Matches by plain method name only, so a selector carrying a descriptor, such as
        // name(I)V, finds no method here, though Mixin accepts it.
        for (MethodNode m : originals) {
            Type[] args = Type.getArgumentTypes(m.desc);
            boolean match = m.name.equals(name) && args.length >= params.length - 1;
            for (int i = 0; match && i < params.length - 1; i++) match = args[i].equals(params[i]);
            if (!match) continue;
            if (m.instructions.size() == 0) throw new IllegalStateException("target method " + name + " has no code");
            return m;
        }
        throw new IllegalStateException("target method " + name + " not found (with matching parameters)");
    }

    private static Points points(MethodNode m) {
        LabelNode head = new LabelNode();
        m.instructions.insert(head);
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode insn : m.instructions) if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) returns.add(insn);
        return new Points(head, returns);
    }

    /** Creates the CallbackInfo(Returnable), calls the handler, then returns if cancelled (or takes the new return value). */
    private static InsnList call(ClassNode target, MethodNode method, MethodNode handler, boolean cancellable, boolean atReturn) {
        MethodNode c = new MethodNode();
        Type ret = Type.getReturnType(method.desc);
        boolean isVoid = ret.getSort() == Type.VOID;
        boolean keepsValue = atReturn && !isVoid;
        boolean checksCancel = cancellable && !keepsValue;
        String info = isVoid ? CI : CIR;
        String box = ret.getSort() <= Type.DOUBLE ? "java/lang/" + BOXES[ret.getSort()] : null;
        int ci = method.maxLocals;
        int value = ci + 1;
        method.maxLocals += keepsValue ? 1 + ret.getSize() : 1;
        if (keepsValue) c.visitVarInsn(ret.getOpcode(ISTORE), value);
        c.visitTypeInsn(NEW, info);
        c.visitInsn(DUP);
        c.visitLdcInsn(method.name);
        c.visitInsn(cancellable ? ICONST_1 : ICONST_0);
        if (keepsValue) c.visitVarInsn(ret.getOpcode(ILOAD), value);
        if (keepsValue && box != null) c.visitMethodInsn(INVOKESTATIC, box, "valueOf", "(" + ret.getDescriptor() + ")L" + box + ";", false);
        if (!isVoid && !keepsValue) c.visitInsn(ACONST_NULL);
        String init = isVoid ? "(Ljava/lang/String;Z)V" : "(Ljava/lang/String;ZLjava/lang/Object;)V";
        c.visitMethodInsn(INVOKESPECIAL, info, "<init>", init, false);
        c.visitVarInsn(ASTORE, ci);
        // The handler is always called on this with invokespecial; Mixin also injects into static
        // methods, calling a static handler there.
        c.visitVarInsn(ALOAD, 0);
        Type[] args = Type.getArgumentTypes(method.desc);
        for (int i = 0, slot = 1; i < Type.getArgumentTypes(handler.desc).length - 1; slot += args[i++].getSize()) {
            c.visitVarInsn(args[i].getOpcode(ILOAD), slot);
        }
        c.visitVarInsn(ALOAD, ci);
        c.visitMethodInsn(INVOKESPECIAL, target.name, handler.name, handler.desc, false);
        Label proceed = new Label();
        if (checksCancel) {
            c.visitVarInsn(ALOAD, ci);
            c.visitMethodInsn(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false);
            c.visitJumpInsn(IFEQ, proceed);
        }
        if (!isVoid && (keepsValue || cancellable)) {
            c.visitVarInsn(ALOAD, ci);
            c.visitMethodInsn(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false);
            c.visitTypeInsn(CHECKCAST, box != null ? box : ret.getInternalName());
            if (box != null) c.visitMethodInsn(INVOKEVIRTUAL, box, ret.getClassName() + "Value", "()" + ret.getDescriptor(), false);
        }
        if (checksCancel) {
            c.visitInsn(ret.getOpcode(IRETURN));
            c.visitLabel(proceed);
        }
        return c.instructions;
    }

    /** Copies the mixin's field initializers (after its super() call) before the returns of target constructors calling super(). */
    private static void mergeFieldInit(ClassNode target, List<MethodNode> originals, MethodNode init) {
        MethodInsnNode superCall = delegateCall(init);
        if (superCall == null) throw new IllegalStateException("mixin constructor does not call super()");
        for (MethodNode ctor : originals) {
            MethodInsnNode call = ctor.name.equals("<init>") ? delegateCall(ctor) : null;
            // Mixin initializers land before each return of the target constructor here; Mixin
            // itself puts them after the super() call, not at the returns.
            if (call != null && !call.owner.equals(target.name)) copyBeforeReturns(init, superCall.getNext(), ctor, 1);
        }
    }

    /** Adds the mixin's static initializer before the returns of the target's own one (created if absent). */
    private static void mergeStaticInit(ClassNode target, MethodNode clinit) {
        MethodNode own = target.methods.stream().filter(m -> m.name.equals("<clinit>")).findFirst().orElse(null);
        if (own == null) {
            own = new MethodNode(ACC_STATIC, "<clinit>", "()V", null, null);
            own.instructions.add(new InsnNode(RETURN));
            target.methods.add(own);
        }
        copyBeforeReturns(clinit, clinit.instructions.getFirst(), own, 0);
    }

    /** A constructor's this(...) or super(...) call: the first <init> call not matching an earlier NEW. */
    private static MethodInsnNode delegateCall(MethodNode ctor) {
        int pending = 0;
        for (AbstractInsnNode insn : ctor.instructions) {
            if (insn.getOpcode() == NEW) pending++;
            boolean init = insn instanceof MethodInsnNode call && call.getOpcode() == INVOKESPECIAL && call.name.equals("<init>");
            if (init && pending-- == 0) return (MethodInsnNode) insn;
        }
        return null;
    }

    /** Clones src's code from 'from' on (no frames or RETURNs) before each RETURN of 'into'; locals >= firstLocal move past into's. */
    private static void copyBeforeReturns(MethodNode src, AbstractInsnNode from, MethodNode into, int firstLocal) {
        for (AbstractInsnNode ret : into.instructions.toArray()) {
            if (ret.getOpcode() != RETURN) continue;
            Map<LabelNode, LabelNode> labels = new HashMap<>();
            for (AbstractInsnNode insn : src.instructions) if (insn instanceof LabelNode l) labels.put(l, new LabelNode());
            int shift = into.maxLocals - firstLocal;
            for (AbstractInsnNode insn = from; insn != null; insn = insn.getNext()) {
                if (insn.getType() == AbstractInsnNode.FRAME || insn.getOpcode() == RETURN) continue;
                AbstractInsnNode clone = insn.clone(labels);
                if (clone instanceof VarInsnNode v && v.var >= firstLocal) v.var += shift;
                if (clone instanceof IincInsnNode v && v.var >= firstLocal) v.var += shift;
                into.instructions.insertBefore(ret, clone);
            }
            into.maxLocals += Math.max(0, src.maxLocals - firstLocal);
        }
    }

    private static byte[] publicize(String name, byte[] bytes) {
        try {
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, 0);
            node.access = open(node.access);
            node.nestHostClass = null;
            node.innerClasses.stream().filter(c -> c.name.equals(name)).forEach(c -> c.access = open(c.access));
            node.fields.forEach(f -> f.access = open(f.access));
            node.methods.stream().filter(m -> !m.name.equals("<clinit>")).forEach(m -> m.access = open(m.access));
            ClassWriter writer = new ClassWriter(0);
            node.accept(writer);
            return writer.toByteArray();
        } catch (Throwable e) {
            fail(dotted(name), dotted(NESTED.get(name)), e);
            return null;
        }
    }

    private static int open(int access) { return access & ~(ACC_PRIVATE | ACC_PROTECTED) | ACC_PUBLIC; }

    @SuppressWarnings("unchecked")
    private static String mixinTarget(ClassNode mixin) {
        AnnotationNode a = find(mixin.invisibleAnnotations, MIXIN);
        List<Type> value = a == null ? null : (List<Type>) value(a, "value");
        if (value == null || value.isEmpty()) throw new IllegalStateException("no @Mixin target class");
        // Only the first class of value counts; Mixin applies a mixin to every listed class and
        // also reads the targets attribute.
        return value.get(0).getInternalName();
    }

    private static AnnotationNode find(List<AnnotationNode> annotations, String desc) {
        return annotations == null ? null : annotations.stream().filter(a -> a.desc.equals(desc)).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode a, String key) {
        if (a.values != null) for (int i = 0; i + 1 < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }

    /** Reads a class file as a resource (never loading the class); null if absent or unreadable. */
    static ClassNode read(ClassLoader loader, String internalName, int flags) {
        String file = internalName + ".class";
        InputStream found = loader == null ? null : loader.getResourceAsStream(file);
        try (InputStream in = found != null ? found : ClassLoader.getSystemResourceAsStream(file)) {
            if (in == null) return null;
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, flags);
            return node;
        } catch (IOException e) {
            return null;
        }
    }

    private static JsonObject json(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static String dotted(String internalName) { return internalName.replace('/', '.'); }

    /** Stops the JVM: an exception thrown from a transformer would otherwise be swallowed. */
    private static void fail(String mixin, String target, Throwable e) {
        String reason = e instanceof IllegalStateException && e.getMessage() != null ? e.getMessage() : e.toString();
        System.err.println("[Mixin] Cannot apply " + mixin + " to " + target + ": " + reason);
        System.err.flush();
        Runtime.getRuntime().halt(1);
    }
}
