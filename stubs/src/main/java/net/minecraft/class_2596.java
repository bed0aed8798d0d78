// Stand-in of Minecraft's Packet: something the server sends to a player's client.
package net.minecraft;

public interface class_2596 {
}
