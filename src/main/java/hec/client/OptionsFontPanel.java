package hec.client;

public class OptionsFontPanel extends rma.swing.DefaultJPanel
{
}
