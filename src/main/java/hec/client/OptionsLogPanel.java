package hec.client;

public class OptionsLogPanel extends rma.swing.DefaultJPanel
{
}
