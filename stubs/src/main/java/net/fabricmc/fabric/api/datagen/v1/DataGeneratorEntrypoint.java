// Stand-in of Fabric API's DataGeneratorEntrypoint (type only: nothing runs data generation here).
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
