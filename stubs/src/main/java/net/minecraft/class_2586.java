// Stand-in of Minecraft's BlockEntity (type only: no block here has one).
package net.minecraft;

public abstract class class_2586 {
}
