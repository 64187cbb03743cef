// Stand-in of the game's vertex sorting: only what the mod calls.
package com.mojang.blaze3d.vertex;

public enum VertexSorting { ORTHOGRAPHIC_Z }
