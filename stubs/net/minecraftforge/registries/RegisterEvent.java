// Stand-in for Forge's RegisterEvent: fired on the mod bus when the registries are filled.
package net.minecraftforge.registries;

/**
 * No registry key here; Forge fires one such event per registry.
 */
public class RegisterEvent {
}
