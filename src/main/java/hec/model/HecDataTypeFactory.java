/*
 * An empty subclass of hec.gfx2d.DataTypeFactory placed in this package.
 */
package hec.model;

public class HecDataTypeFactory extends hec.gfx2d.DataTypeFactory
{
}
