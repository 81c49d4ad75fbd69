// Stand-in for Tensura's IExistence: an entity's current magicule, aura and spiritual health.
package io.github.manasmods.tensura.storage.ep;

public interface IExistence {
    double getMagicule();

    void setMagicule(double magicule);

    double getAura();

    void setAura(double aura);

    double getSpiritualHealth();

    void setSpiritualHealth(double spiritualHealth);

    /** Asks for the values to be synced to the client. */
    void markDirty();
}
