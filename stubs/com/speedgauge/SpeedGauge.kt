// Stand-in for the speed gauge library's view (not served): three coloured sections of a dial
// and the speed last set, drawn plainly.
package com.speedgauge

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class SpeedGauge(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val sections = List(3) { Section() }
    var speed = 0f
        private set
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
    }

    inner class Section {
        internal val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.LTGRAY
        }

        fun setColor(color: Int) {
            paint.color = color
            invalidate()
        }
    }

    fun speedTo(speed: Float) {
        this.speed = speed
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = width / 10f
        val dial = RectF(stroke, stroke, width - stroke, height - stroke)
        sections.forEachIndexed { index, section ->
            section.paint.strokeWidth = stroke
            canvas.drawArc(dial, 135f + index * 90f, 90f, false, section.paint)
        }
        textPaint.textSize = height / 8f
        canvas.drawText("%.0f".format(speed), width / 2f, height / 2f, textPaint)
    }
}
