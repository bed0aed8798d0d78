// Stand-in of Fabric API's FabricDataGenerator (type only).
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
